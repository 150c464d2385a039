package com.eltevel.subscription.stub;

import com.alibaba.fastjson.JSON;
import com.eltevel.subscription.client.SubscriptionClient.JsonResult;
import com.eltevel.subscription.common.Constants;
import com.eltevel.subscription.common.ResultCode;
import com.eltevel.subscription.model.SourceType;
import com.eltevel.subscription.model.Subscription;
import com.eltevel.subscription.model.SubscriptionSimple;
import com.eltevel.subscription.tool.Utility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the subscription service, which can't be had here. It keeps subscriptions in
 * memory and answers the form posts of SubscriptionClient at "/service/ACTION.html" with
 * {"code":..,"msg":..,"data":..}. It never writes memcached. Its argument is the port to listen on.
 */
public class SubscriptionServiceStub implements HttpHandler {
    private static final String CONTEXT = "/service/";
    /** By id, oldest first. */
    private final Map<Long, Subscription> subs = new LinkedHashMap<Long, Subscription>();
    private final Map<Integer, Integer> newFans = new HashMap<Integer, Integer>();
    private long nextId = 1;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, new SubscriptionServiceStub());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("subscription service stand-in listening on 127.0.0.1:" + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(CONTEXT.length())
                .replace(".html", "");
        Map<String, String> form = new HashMap<String, String>();
        String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8"))
                .readLine();
        for (String pair : body == null ? new String[0] : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        JsonResult<Object> result = new JsonResult<Object>();
        result.setMsg("success");
        try {
            synchronized (this) {
                result.setData(answer(action, form, result));
            }
        } catch (UnsupportedOperationException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } catch (IllegalArgumentException e) {
            result.setCode(Constants.RESPONSE_CODE_PARAMETER_ERROR);
            result.setMsg(e.getMessage());
        }
        byte[] reply = JSON.toJSONString(result).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private Object answer(String action, Map<String, String> form, JsonResult<Object> result) {
        if ("addSub".equals(action)) {
            int uid = intField(form, "uid");
            int subId = intField(form, "subId");
            SourceType type = typeField(form);
            if (find(uid, subId, type) != null) {
                result.setCode(Constants.RESPONSE_CODE_APPLICATION_ERROR);
                return ResultCode.code_3.getCode();
            }
            if (ids(uid, type, false).size() >= type.getMaxSize()) {
                result.setCode(Constants.RESPONSE_CODE_APPLICATION_ERROR);
                return ResultCode.code_4.getCode();
            }
            return store(uid, subId, type, new Date());
        } else if ("cancelSub".equals(action)) {
            Subscription sub = find(intField(form, "uid"), intField(form, "subId"), typeField(form));
            return sub != null && subs.remove(sub.getId()) != null;
        } else if ("checkSub".equals(action)) {
            return find(intField(form, "uid"), intField(form, "subId"), typeField(form)) != null;
        } else if ("subSize".equals(action)) {
            return ids(intField(form, "uid"), typeField(form), false).size();
        } else if ("subList".equals(action)) {
            return ids(intField(form, "uid"), typeField(form), false);
        } else if ("subedSize".equals(action)) {
            return ids(intField(form, "subId"), typeField(form), true).size();
        } else if ("subedList".equals(action)) {
            List<Integer> fans = ids(intField(form, "subId"), typeField(form), true);
            if (form.containsKey("start")) {
                return Utility.safeSublist(fans, intField(form, "start"), intField(form, "end"));
            }
            return fans;
        } else if ("subedSizes".equals(action)) {
            SourceType type = typeField(form);
            Map<String, Integer> sizes = new LinkedHashMap<String, Integer>();
            for (String subId : field(form, "subIds").split(",")) {
                int id = Integer.parseInt(subId.trim());
                sizes.put(String.valueOf(id), ids(id, type, true).size());
            }
            return sizes;
        } else if ("getMultiSubList".equals(action)) {
            int uid = intField(form, "uid");
            List<SourceType> types = SourceType.str2Array(field(form, "types"));
            if (types.isEmpty()) {
                types = Arrays.asList(SourceType.values());
            }
            List<SubscriptionSimple> all = new ArrayList<SubscriptionSimple>();
            for (SourceType type : types) {
                for (Integer subId : ids(uid, type, false)) {
                    all.add(new SubscriptionSimple(uid, subId, type));
                }
            }
            return Utility.safeSublist(all, intField(form, "start"), intField(form, "end"));
        } else if ("addChannel".equals(action)) {
            int uid = intField(form, "uid");
            int subId = intField(form, "subid");
            Date createTime = new Date(Long.parseLong(field(form, "createDate")));
            if (find(uid, subId, SourceType.CHANNEL) != null) {
                return false;
            }
            store(uid, subId, SourceType.CHANNEL, createTime);
            return true;
        } else if ("getNewFansCount".equals(action)) {
            Integer count = newFans.get(intField(form, "uid"));
            return count == null ? 0 : count;
        } else if ("clearNewFansCount".equals(action)) {
            newFans.remove(intField(form, "uid"));
            return true;
        } else if ("getSubById".equals(action)) {
            return subs.get(Long.parseLong(field(form, "id")));
        }
        throw new UnsupportedOperationException(action);
    }

    private long store(int uid, int subId, SourceType type, Date createTime) {
        long id = nextId++;
        subs.put(id, new Subscription(id, uid, subId, type, createTime));
        if (type == SourceType.CHANNEL) {
            Integer count = newFans.get(subId);
            newFans.put(subId, count == null ? 1 : count + 1);
        }
        return id;
    }

    private Subscription find(int uid, int subId, SourceType type) {
        for (Subscription sub : subs.values()) {
            if (sub.getUid() == uid && sub.getSubId() == subId && sub.getType() == type) {
                return sub;
            }
        }
        return null;
    }

    /**
     * The subIds that id subscribes to in that type or, with fans, the uids of its fans; oldest
     * first.
     */
    private List<Integer> ids(int id, SourceType type, boolean fans) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Subscription sub : subs.values()) {
            if (sub.getType() == type && (fans ? sub.getSubId() : sub.getUid()) == id) {
                ids.add(fans ? sub.getUid() : sub.getSubId());
            }
        }
        return ids;
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing field " + name);
        }
        return value;
    }

    private static int intField(Map<String, String> form, String name) {
        return Integer.parseInt(field(form, name));
    }

    private static SourceType typeField(Map<String, String> form) {
        SourceType type = SourceType.fromValue(intField(form, "type"));
        if (type == null) {
            throw new IllegalArgumentException("unknown type " + form.get("type"));
        }
        return type;
    }
}
