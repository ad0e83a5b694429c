/*
 * Gson target for a class-routine reply, mapping the JSON field img_url onto imageUrl.
 */
package com.obrizo.masdirstu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageResponse {

    @SerializedName("img_url")
    @Expose
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
