package com.vivo.mobilead.request;

/** Receives what a request's parser made of the answer. */
public interface ResponseListener {
    void onResponse(Object result);
}
