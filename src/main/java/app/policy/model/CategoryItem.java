/*
 * Category entry mapped by Gson. Each annotation binds a field to a JSON key such as "CategoryId",
 * and "Img" is read as an int.
 */
package app.policy.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("CategoryId")
    public String categoryId;
    @SerializedName("Category")
    public String category;
    @SerializedName("Img")
    public int imageFlag;
    @SerializedName("urls")
    public String urls;
}
