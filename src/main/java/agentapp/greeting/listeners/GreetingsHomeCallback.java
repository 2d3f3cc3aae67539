/*
 * Retrofit callback that parses a JSON envelope of greeting categories, appends a CategoryItem per
 * entry to the GreetingsHome screen's categories list, and puts a new GreetingAdapter on its grid.
 * On a matching status it dismisses the progress dialog and returns early. Every other path,
 * including parse errors and network failure, reaches a dismiss at the end instead.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.GreetingsHome;

import app.policy.ui.GreetingAdapter;
import app.policy.model.CategoryItem;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrofit callback that loads the greeting categories into the grid.
 */
public class GreetingsHomeCallback implements Callback<ResponseBody> {

    public final GreetingsHome home;
    /**
     * Prepended to each CategoryUrl by plain concatenation; no separator is inserted.
     */
    public final String baseUrl;

    public GreetingsHomeCallback(GreetingsHome home, String baseUrl) {
        this.home = home;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // Reading the body consumes it; a null body throws into the catch, and the dialog
                // is still dismissed below.
                String apiresponse = response.body().string();
                JSONObject jObject  = new JSONObject(apiresponse);
                String status = jObject.getString("status");
                String message = jObject.getString("message");
                if (status.equals("true") && message.equals("success")) {
                    String data = jObject.getString("data");
                    // A JSON null in data arrives here as the string "null"; then no adapter is
                    // set, but the dialog is still dismissed and the method returns.
                    if (!data.equals("null")) {
                        JSONArray images = new JSONArray(data);
                        for (int i = 0; i < images.length(); i++) {
                            // A missing CId, Category or CategoryUrl key throws mid-loop; items
                            // added before it remain in categories, and the grid gets no new
                            // adapter.
                            JSONObject eachService = new JSONObject(images.get(i).toString());
                            this.home.categoryItem = new CategoryItem();
                            this.home.categoryItem.categoryId = eachService.getString("CId");
                            this.home.categoryItem.category = eachService.getString("Category");
                            this.home.categoryItem.urls = baseUrl + eachService.getString("CategoryUrl");
                            // Appends to the existing list, so entries from an earlier load stay
                            // ahead of these.
                            this.home.categories.add(this.home.categoryItem);
                        }
                        this.home.categoryAdapter = new GreetingAdapter(this.home.context, this.home.categories);
                        this.home.gridView.setAdapter(this.home.categoryAdapter);
                        this.home.gridView.setVisibility(View.VISIBLE);
                    }
                    this.home.progressDialog.dismiss();
                    return;
                }
            } catch (Exception e) {

            }
        }
        this.home.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

        this.home.progressDialog.dismiss();
    }
}
