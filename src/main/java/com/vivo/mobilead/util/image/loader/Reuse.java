package com.vivo.mobilead.util.image.loader;

/** Adds the callback of a {@link LoadRunnable} to the fetch already running for its URL. */
class Reuse implements Runnable {
    private final LoadRunnable runnable;

    Reuse(LoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        FetchTask task = ImageLoader.getTasks().get(runnable.url);
        if (task != null) {
            task.addCallback(runnable.callback);
        } else {
            ImageLoader.getInstance().loadImage(runnable.url, runnable.callback);
        }
    }
}
