package com.vivo.unionsdk.cmd;

/** Confirms the given orders (trade numbers) as delivered. */
public class SendCompleteOrderCommand extends BaseCommand {
    public static final int KEY = 20024;

    public SendCompleteOrderCommand() {
        super(KEY);
    }

    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
