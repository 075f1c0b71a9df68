package com.vivo.mobilead.util.image.loader;

/** Forgets the finished fetch of a {@link LoadRunnable}'s URL. */
class Finish implements Runnable {
    private final LoadRunnable runnable;

    Finish(LoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        ImageLoader.getTasks().remove(runnable.url);
    }
}
