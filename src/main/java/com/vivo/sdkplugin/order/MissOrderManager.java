/*
 * Handles game orders that need completing. queryOrders asks the server through CommandClient, and
 * queryOrderStatus fetches results over HTTP. A JSON array of results, whether passed in directly
 * or taken from queryOrderStatus, goes through handleOrderResults: it becomes OrderResultInfo
 * objects, the numbers are reported as an event, the transaction numbers are stored in the shared
 * transNos list, and the results go to the MissOrderEventHandler. containsCachedTransNo checks
 * later lists against that list. sendCompleteOrders and reportOrders send a joined string of up to
 * 100 numbers, through a command or an HTTP post.
 */
package com.vivo.sdkplugin.order;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.StringResources;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.HttpReporter;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏补单管理类
 */
public class MissOrderManager {
    private Context context;
    private MissOrderEventHandler missOrderHandler;
    /**
     * Transaction numbers from the last batch given to the handler, replaced as a whole by
     * cacheTransNos and read by containsCachedTransNo.
     */
    private final List<String> transNos = new ArrayList<>();

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.missOrderHandler = handler;
    }

    /**
     * 将订单号上报格式化
     */
    private String joinTransNos(List<String> transNoList) {
        // Null or empty input gives null, not an empty string, so callers test the result with
        // TextUtils.isEmpty.
        if (transNoList == null || transNoList.isEmpty()) {
            return null;
        }
        // Only the first 100 entries are looked at; for example, 150 numbers yield a string built
        // from the first 100.
        final int MAX = 100;
        int addNum = Math.min(transNoList.size(), MAX);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < addNum; ++i) {
            String s = transNoList.get(i);
            // Empty entries are skipped along with their separator, so ["A", "", "B"] gives A,
            // separator, B and never a doubled separator.
            if (!TextUtils.isEmpty(s)) {
                // The separator goes only between kept entries, so the string never starts with
                // one.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(StringDecryptor.decrypt2(new byte[]{}, 251));
                }
                stringBuffer.append(s);
            }
        }
        // If every entry looked at is empty, the result is an empty string rather than null.
        String transNos = stringBuffer.toString();
        return transNos;
    }

    /**
     * Returns true when at least one given number is also in the cache; an empty cache or a null
     * or empty list gives false.
     */
    public boolean containsCachedTransNo(List<String> transNoList) {
        if (transNos.size() == 0) {
            return false;
        }
        if (transNoList == null || transNoList.size() == 0) {
            return false;
        }
        boolean disjoint = true;
        try {
            // Collections.disjoint is true when the two lists share no element, so its negation
            // means at least one match.
            disjoint = Collections.disjoint(transNoList, transNos);
        } catch (Exception e) {
            LOG.e(StringDecoderB.decode(new byte[]{}, 31),
                    StringDecoderB.decode(new byte[]{}, 209), e);
            // A failure while comparing is logged and treated as no match.
            return false;
        }
        boolean containsAtLeastOne = !disjoint;
        return containsAtLeastOne;
    }

    /**
     * 发送补单数据到SDK服务器
     *
     * @param transNoList 订单号列表
     */
    public void sendCompleteOrders(List<String> transNoList) {
        // Nothing is sent when the list has no non-empty number, since the joined string is then
        // null or empty.
        String transNos = joinTransNos(transNoList);
        if (!TextUtils.isEmpty(transNos)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(transNos);
            // The command is addressed with the host app's package name.
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                    command);
        }
    }

    public void cacheTransNos(List<String> transNoList) {
        // A null list leaves the old cache in place, while an empty list clears it.
        if (transNoList == null) {
            return;
        }
        try {
            // Clearing first means each call replaces the cache rather than merging into it;
            // duplicates in the input are kept.
            transNos.clear();
            transNos.addAll(transNoList);
        } catch (Exception e) {
            LOG.e(StringDecoderB.decode(new byte[]{}, 135), StringDecryptor.decrypt2(new byte[]{}, 188),
                    e);
        }
    }

    /**
     * Posts the joined numbers and the caller's data, together with device ids, app version,
     * package name and model.
     */
    public void reportOrders(List<String> transNoList, String data) {
        String transNos = joinTransNos(transNoList);
        // No request is made if no non-empty number is present.
        if (TextUtils.isEmpty(transNos)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        DeviceInfoReporter.addDeviceIds(params, context);
        String verName = Helpers.formatPackageVersion(context);
        params.put(StringDecoderB.decode(new byte[]{}, 66), verName);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 145),
                StringDecryptor.decrypt2(new byte[]{}, 211));
        String gameName = context.getPackageName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 76),
                gameName);

        // The IMEI is added only below API 29, because Android 10 restricts IMEI access for
        // ordinary apps.
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 171), imei);
        }
        String model = Device.getProductName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 96), model);
        params.put(StringDecoderB.decode(new byte[]{}, 14), transNos);
        // The display name comes from the app-info cookie and is left out when no cookie parses.
        PushMessage pushMessage = CookieHelper.parseAppInfo(StringResources.APP_INFO_COOKIE);
        if (pushMessage != null) {
            String displayName = pushMessage.getDisplayName();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 156),
                    displayName);
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 88), data);

        final String url = StringResources.ORDER_COMPLETE_URL;

        // The outcome is only logged, so the parser returns an empty DataResult and the response
        // body is not used.
        HttpReporter.post(url, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError t) {
                LOG.d(StringDecoderB.decode(new byte[]{}, 46), StringDecoderB.decode(new byte[]{},
                        156));
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 206),
                        StringDecryptor.decrypt2(new byte[]{}, 129));
            }
        }, new DataParser() { // empty parser
            @Override
            public DataResult parseData(JSONObject jo) {
                return new DataResult();
            }
        });
    }

    /**
     * 发送查询补单数据到后台
     */
    public void queryOrders() {
        // Only sends the request; any results come back through the command channel, not through
        // this method.
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * @param transNo 辅助渠道订单号，可为空
     * @param cpOrderNumber 应用订单号
     */
    public void queryOrderStatus(String transNo, String cpOrderNumber) {
        // Builds the same kind of device and app parameters as reportOrders and adds the app order
        // number.
        HashMap<String, String> params = new HashMap<>();
        DeviceInfoReporter.addDeviceIds(params, context);
        String verName = Helpers.formatPackageVersion(context);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 21), verName);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 98),
                StringDecoderB.decode(new byte[]{}, 31));
        String gameName = context.getPackageName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 129),
                gameName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 1), imei);
        }
        String model = Device.getProductName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 164), model);
        // Unlike reportOrders, the display name here comes from the current login info.
        PushMessage pushMessage = LoginManager.getInstance().getLoginInfo();
        if (pushMessage != null) {
            String displayName = pushMessage.getDisplayName();
            params.put(StringDecoderB.decode(new byte[]{}, 50), displayName);
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 109), cpOrderNumber);
        final String url = StringResources.ORDER_QUERY_URL;
        HttpReporter.post(url, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError t) {
                LOG.d(StringDecoderB.decode(new byte[]{}, 92), StringDecryptor.decrypt2(new byte[]{}, 249));
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                LOG.d(StringDecoderB.decode(new byte[]{}, 171), StringDecryptor.decrypt2(new byte[]{}, 248));
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject jo) throws JSONException {
                // The result array is turned back into text so handleOrderResults can parse it the
                // same way as data passed in directly.
                JSONArray array = jo.getJSONArray(StringDecoderB.decode(new byte[]{}, 187));
                if (array == null) {
                    LOG.e(StringDecryptor.decrypt2(new byte[]{}, 28), StringDecryptor.decrypt2(new byte[]{}, 43));
                    return null;
                }
                String result = array.toString();
                handleOrderResults(result);
                // Returning null here is fine because the results have already been handed on
                // inside handleOrderResults.
                return null;
            }
        });

    }

    /**
     * 解析补单结果，上报、缓存订单号并交给回调处理
     */
    public void handleOrderResults(String orderInfoStr) {
        if (TextUtils.isEmpty(orderInfoStr)) {
            return;
        }
        // Without a handler, nothing is parsed, reported or cached.
        if (missOrderHandler != null) {
            try {
                List<OrderResultInfo> infoList = new ArrayList<>();
                List<String> transNoList = new ArrayList<>();
                JSONArray array = new JSONArray(orderInfoStr);
                StringBuilder transNos = new StringBuilder(); // 格式化上报订单的格式
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as an object with the needed fields; a missing field
                    // throws JSONException, which stops the whole batch before anything is
                    // reported, cached or handed on.
                    JSONObject json = (JSONObject) array.get(i);
                    OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber(
                            json.getString(StringDecryptor.decrypt2(new byte[]{}, 117)))
                            .transNo(json.getString(StringDecryptor.decrypt2(new byte[]{}, 226)))
                            .build();
                    infoList.add(info);
                    transNoList.add(info.getTransNo());
                    // The event string takes a third field from each element, with a separator
                    // between elements but not after the last; three elements give a, sep, b, sep,
                    // c.
                    transNos.append(json.getString(StringDecryptor.decrypt2(new
                            byte[]{}, 66)));
                    if (i < array.length() - 1) {
                        transNos.append(StringDecoderB.decode(new byte[]{}, 47));
                    }
                }
                // An empty array stops here, so no event is reported and the cache is kept.
                if (infoList.isEmpty()) {
                    return;
                }
                ReportHelper.reportEvent(context, StringDecryptor.decrypt2(new byte[]{}, 179),
                        new String[]{transNos.toString()});
                // The cache is filled before the handler runs, so containsCachedTransNo already
                // sees this batch during and after process.
                cacheTransNos(transNoList);
                missOrderHandler.process(infoList);
            } catch (JSONException e) {
                String msg = e.getMessage();
                LOG.e(StringDecoderB.decode(new byte[]{}, 154), msg);
            }
        }
    }
}
