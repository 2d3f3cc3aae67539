/*
 * Fills the OnlineServices screen with the service list returned by the server. A reply with
 * status "true" and message "success" has each data entry turned into a ReceiptDetail in
 * services.items. The list is shown through a new SearchAdapter and, when it holds anything,
 * ImageDownloadTask is started for the images. The progress dialog closes after any reply and
 * after a network failure.
 */
package app.ui2;

import articulate.mitra.agentapp.OnlineServicedata.OnlineServices;

import app.policy.model.ReceiptDetail;
import app.policy.ui.SearchAdapter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineServicesCallback implements Callback<ResponseBody> {
    public final OnlineServices services;

    public OnlineServicesCallback(OnlineServices services) {
        this.services = services;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {

                String strResponse = response.body().string();

                JSONObject json = new JSONObject(strResponse);

                String status = json.getString("status");
                String msg = json.getString("message");

                if (status.equals("true") && msg.equals("success")) {

                    String data = json.getString("data");
                    JSONArray jArray = new JSONArray(data);
                    if (jArray.length() > 0) {
                        // The image base is the "born" preference plus "content/img/", and each
                        // ServiceImg name is appended. With born set to H and ServiceImg "a.png",
                        // amount holds H + "content/img/a.png". If the preference is missing,
                        // string concatenation makes the prefix start with "null".
                        String IST_LCH = services.prefs.getString("born", null);
                        String serverImgURL = IST_LCH + "content/img/";
                        // Cleared only for a non-empty array, so an empty reply keeps earlier
                        // items and still gets a new adapter below.
                        if (services.items.size() > 0) {
                            services.items.clear();
                        }
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject object = new JSONObject(jArray.get(i).toString());

                            // itemModel is a shared field reassigned for each entry, so after the
                            // loop it refers to the last service added.
                            services.itemModel = new ReceiptDetail();

                            // ServiceId goes into date, ServiceNameEng into receiptNo,
                            // ServiceNameHi into policyNo and ServiceUrl into mode.
                            services.itemModel.date = object.getString("ServiceId");
                            services.itemModel.receiptNo = object.getString("ServiceNameEng");
                            services.itemModel.policyNo = object.getString("ServiceNameHi");
                            services.itemModel.mode = object.getString("ServiceUrl");
                            services.itemModel.amount = serverImgURL + object.getString("ServiceImg");
                            // This value is discarded. optBoolean does not throw if the key is
                            // missing or not boolean, so the update continues.
                            object.optBoolean("isDownloadable");

                            services.items.add(services.itemModel);
                        }
                    }
                    services.searchAdapter = new SearchAdapter(services.context, services.items);
                    services.recyclerView.setAdapter(services.searchAdapter);
                    // Downloads start only after the adapter is set and only when there are items,
                    // which may be earlier items if the reply was empty.
                    if (services.items.size() > 0) {
                        services.new ImageDownloadTask().execute();
                    }
                }
            } catch (Exception e1) {
                // A parse failure prints its stack trace and skips the adapter update and the
                // downloads.
                e1.printStackTrace();
            }
        }

        if (services.progressDialog.isShowing()) {
            services.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (services.progressDialog.isShowing()) {
            services.progressDialog.dismiss();
        }
    }
}
