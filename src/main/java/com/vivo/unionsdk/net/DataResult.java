package com.vivo.unionsdk.net;

/**
 * What a {@link DataParser} made of a server reply.
 */
public class DataResult {
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
