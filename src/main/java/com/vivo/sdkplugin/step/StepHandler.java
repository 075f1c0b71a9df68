package com.vivo.sdkplugin.step;

/**
 * One step of the paid-download check run by {@link com.vivo.sdkplugin.PayContext}.
 */
public interface StepHandler {
    void execute(StepState state);

    /** The running check: a step that passes calls {@link #proceed()}. */
    interface StepState {
        void proceed();
    }
}
