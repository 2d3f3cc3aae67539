/*
 * Retrofit callback that parses a JSON envelope of greeting wallpapers, appends one list item per
 * entry to the GreetingImages screen's imageItems, and installs a new FirebaseImageAdapter on its
 * RecyclerView. All state lives on the screen object: the callback reads its category and context
 * and writes its list, adapter and selectedImage. Every path (success, wrong status, parse error
 * or network failure) ends by dismissing the screen's progress dialog.
 */
package agentapp.greeting.listeners;

import android.view.View;

import app.policy.ui.FirebaseImageAdapter;
import articulate.mitra.agentapp.model.UploadFirebaseImageListItem;
import articulate.mitra.agentapp.posts.GreetingImages;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrofit callback that loads the greeting images into the list.
 */
public class GreetingImagesCallback implements Callback<ResponseBody> {

    public final GreetingImages images;
    /**
     * Joined to each entry's relative Url by plain concatenation, so it must carry any separator
     * itself, e.g. a base ending in "/img/" plus "a.jpg" gives ".../img/a.jpg".
     */
    public final String baseUrl;

    public GreetingImagesCallback(GreetingImages images, String baseUrl) {
        this.images = images;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // The body can be read only once; a null body throws here into the catch, leaving
                // the list untouched.
                String apiresponse = response.body().string();
                JSONObject jObject  = new JSONObject(apiresponse);
                String status = jObject.getString("status");
                String message = jObject.getString("message");
                // Both fields must match exactly; any other status or message falls through to the
                // dismiss with no change to the list.
                if (status.equals("true") && message.equals("success")) {
                    String datax = jObject.getString("data");
                    // Compared to the text "null" because org.json's getString turns a JSON null
                    // value into that string.
                    if (!datax.equals("null")) {
                        JSONArray images = new JSONArray(datax);
                        for (int i = 0; i < images.length(); i++) {
                            // A missing CategoryId, languageid, WallpaperId or Url key throws and
                            // aborts the loop; items added before it stay in imageItems, but no
                            // adapter is set.
                            JSONObject eachService = new JSONObject(images.get(i).toString());
                            // selectedImage is overwritten on every pass, so after the loop it
                            // holds the last entry parsed.
                            this.images.selectedImage = new UploadFirebaseImageListItem();
                            this.images.selectedImage.setmCategory(this.images.category);
                            this.images.selectedImage.setmDescription(eachService.getString("CategoryId"));
                            this.images.selectedImage.setExtra1(eachService.getString("languageid"));
                            this.images.selectedImage.setmName(eachService.getString("WallpaperId"));
                            this.images.selectedImage.setmImageUrl(baseUrl + eachService.getString("Url"));
                            // Items are appended, not replaced, so a second successful load adds
                            // its entries after any already present.
                            this.images.imageItems.add(this.images.selectedImage);
                        }
                        this.images.imageController = new FirebaseImageAdapter(this.images.context, this.images.imageItems);
                        this.images.recyclerView.setAdapter(this.images.imageController);
                        this.images.recyclerView.setVisibility(View.VISIBLE);

                    }
                }
            } catch (Exception e) {

            }
        }
        this.images.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

        this.images.progressDialog.dismiss();
    }
}
