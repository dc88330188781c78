package cn.evbetec.app.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply wrapper {"Status","Message","Data"}; a false status is an answer, not an error.
 */
public class HttpData<T> {

    /**
     * Both the capitalised and the lower-case key are accepted. If neither key is present, status
     * stays false and data stays null.
     */
    @SerializedName(value = "Status", alternate = "status")
    private boolean status;
    @SerializedName(value = "Message", alternate = "message")
    private String message;
    @SerializedName(value = "Data", alternate = "data")
    private T data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
