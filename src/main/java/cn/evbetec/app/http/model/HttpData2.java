package cn.evbetec.app.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * HttpData with a second payload "Data2".
 */
public class HttpData2<A, B> extends HttpData<A> {

    /**
     * Gson reads either "Data2" or "data2" into this field, but writes it only as "Data2".
     */
    @SerializedName(value = "Data2", alternate = "data2")
    private B data2;

    public B getData2() {
        return data2;
    }
}
