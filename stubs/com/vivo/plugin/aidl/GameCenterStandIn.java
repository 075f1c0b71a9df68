package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommunityResultCallback;
import com.vivo.unionsdk.cmd.ExitResultCallback;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.MissOrderCallback;
import com.vivo.unionsdk.cmd.PayPageStateCallback;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.RealNameInfoCallback;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.SignPayResultCallback;
import com.vivo.unionsdk.cmd.SignResultCallback;

import org.json.JSONObject;

/**
 * Stand-in for the game-center app's sign-in and pay service behind {@link ExecuteServiceAIDL} (outside code, not in
 * the tree). It answers the game's commands as a service that shows no page would:
 * <ul>
 * <li>login: the account handed to {@link #setAccount}, else the login is cancelled;</li>
 * <li>pay, recharge and sign-pay: not paid / not signed, unless a test's own {@link #setPaid} says otherwise;</li>
 * <li>pay page: closed, not paid; community: not logged in; logout: done;</li>
 * <li>real-name query: not verified; exit: confirmed; missed orders: none;</li>
 * <li>paid-download verification: refused (the status answer carries no verification code).</li>
 * </ul>
 * Answers go back through the callbacks the game registered (the account and pay callbacks, or its command client).
 */
public class GameCenterStandIn extends ExecuteServiceAIDL.Stub {
    private static final int JUMP_LOGIN = 2;
    private static final int JUMP_RECHARGE = 13;
    private static final int JUMP_PAY_PAGE = 25;
    private static final int JUMP_EXIT = 31;
    private static final int JUMP_SIGN = 49;
    private static final int NOT_PAID = -1;
    private static final int VERIFY_STATUS = 50202;

    private IAccountCallBack accountCallBack;
    private IPayAndRechargeCallBack payCallBack;
    private ISinglePayCallBack singlePayCallBack;
    private IClient client;
    private String[] account;
    private boolean paid;

    /** The account a login answers with. */
    public void setAccount(String authToken, String openId, String userName) {
        account = new String[]{authToken, openId, userName};
    }

    /** Test-only: answer pays as paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        this.accountCallBack = accountCallBack;
        this.payCallBack = payCallBack;
        this.singlePayCallBack = singlePayCallBack;
    }

    @Override
    public void registerClient(IClient client, String pkg, String appKey, int openId, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String pkg) {
    }

    /** The stand-in offers none of the optional abilities (assistant, vibration, cool light ...). */
    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return false;
    }

    @Override
    public void doCommand(int commandKey, String jsonArg, String pkg, int sdkVersion) throws RemoteException {
        JSONObject params;
        try {
            params = new JSONObject(jsonArg == null ? "{}" : jsonArg);
        } catch (Exception e) {
            params = new JSONObject();
        }
        if (commandKey == GetRealNameInfoCommand.KEY) {
            reply(RealNameInfoCallback.KEY, RealNameInfoCallback.PARAM_KNOWN, "false", RealNameInfoCallback.PARAM_AGE, "0");
        } else if (commandKey == QueryOrderCommand.KEY) {
            reply(MissOrderCallback.KEY, MissOrderCallback.PARAM_ORDERS, "[]");
        } else if (commandKey == ClientRequestLogoutCommand.KEY) {
            reply(SignResultCallback.KEY, SignResultCallback.PARAM_RESULT, "0");
        } else if (commandKey == RequestCommunityCommand.KEY) {
            reply(CommunityResultCallback.KEY, CommunityResultCallback.PARAM_LOGINED, "false");
        } else if (commandKey == RequestParams.KEY) {
            reply(VERIFY_STATUS);
        } else if (commandKey == JumpCommand.KEY) {
            jump(params.optInt(JumpCommand.PARAM_TYPE, -1), params);
        }
    }

    private void jump(int type, JSONObject params) throws RemoteException {
        String transNo = params.optString("transNo", null);
        String code = String.valueOf(paid ? 0 : NOT_PAID);
        switch (type) {
            case JUMP_LOGIN:
                if (accountCallBack == null) {
                    return;
                }
                if (account != null) {
                    accountCallBack.loginResult(account[0], account[1], account[2]);
                } else {
                    accountCallBack.loginCancel();
                }
                break;
            case JUMP_RECHARGE:
                if (payCallBack != null) {
                    payCallBack.rechargeResult(transNo, paid, code, null, null);
                }
                break;
            case JUMP_PAY_PAGE:
                reply(PayPageStateCallback.KEY, PayPageStateCallback.PARAM_STARTED, "false",
                        PayPageStateCallback.PARAM_PAY_FAILED, "true");
                break;
            case JUMP_EXIT:
                reply(ExitResultCallback.KEY, ExitResultCallback.PARAM_CONFIRM, "true");
                break;
            case JUMP_SIGN:
                reply(SignPayResultCallback.KEY, SignPayResultCallback.PARAM_CODE, code,
                        SignPayResultCallback.PARAM_AGREEMENT, params.optString("cpAgreementNo", null));
                break;
            case 3:
            case 27:
            case 39:
            case 40:
            case 45:
                if (payCallBack != null) {
                    payCallBack.payResult(transNo, paid, code, null, null);
                } else if (singlePayCallBack != null) {
                    singlePayCallBack.payResult(transNo, paid, code, null, null);
                }
                break;
            default:
                break;
        }
    }

    /** Sends an answer to the game's command client: its number, and its params as name, value, name, value ... */
    private void reply(int commandKey, String... params) throws RemoteException {
        if (client == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        for (int i = 0; i + 1 < params.length; i += 2) {
            try {
                answer.put(params[i], params[i + 1]);
            } catch (Exception ignored) {
            }
        }
        client.doCommandCallback(commandKey, answer.toString());
    }
}
