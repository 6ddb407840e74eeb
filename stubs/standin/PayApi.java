/* Stand-in server endpoints of paying, after payment, order lists, order details, refunds, itinerary and contract; part of StandInServer. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class PayApi {
    private static final String A = "appapi.tripshop.example/app/";
    private static final String W = "www.tripshop.example/";
    private static final int PAGE = 10;
    private static final String[] REASONS = {"行程有变", "买错了/买多了", "预订信息填写错误", "找到更便宜的", "其他原因"};

    private PayApi() {
    }

    static void register(final StandInServer s) {
        list(s, "member/getNewAllOrderList", "");
        list(s, "member/getUnpaidOrderList", "2");
        list(s, "member/getPaidOrderList", "49");
        list(s, "member/getRefundOrderList", "5678");
        s.on(A + "member/getCancelOrder", call -> {
            JsonObject o = own(s, call);
            if (o == null) return notYours(s, call);
            if (!"1".equals(str(o, "status")) && !"2".equals(str(o, "status"))) return StandInServer.fail("200001", "该订单不能取消");
            o.addProperty("status", "3");
            return StandInServer.fail(StandInServer.SUCCESS, "订单已取消");
        });
        s.on(A + "member/trashOrderInfo", call -> {
            JsonObject o = own(s, call);
            if (o == null) return notYours(s, call);
            if (!"3".equals(str(o, "status"))) return StandInServer.fail("200001", "只能删除已取消的订单");
            o.addProperty("deleted", true);
            return StandInServer.ok(new JsonObject());
        });
        s.on(A + "payment/cashDesk", call -> {
            JsonObject o = own(s, call);
            if (o == null) return notYours(s, call);
            JsonObject d = new JsonObject();
            JsonObject p = s.product(str(o, "product_id"));
            d.addProperty("name", str(o, "title"));
            d.addProperty("price", str(o, "amount"));
            d.addProperty("quantity", str(o, "quantity"));
            d.addProperty("travel_date", str(o, "travel_date").isEmpty() ? str(o, "in_date") : str(o, "travel_date"));
            d.addProperty("type", p == null ? "" : str(p, "type"));
            d.addProperty("order_type", orderType(o));
            long left = o.has("deadline") ? (o.get("deadline").getAsLong() - System.currentTimeMillis()) / 1000 : 0;
            d.addProperty("if_time", "2".equals(str(o, "status")) ? "Y" : "N");
            d.addProperty("time", String.valueOf(Math.max(0, left)));
            d.addProperty("WeChatPaySupply", "Y");
            d.addProperty("AliPaySupply", "Y");
            d.addProperty("UpacpPaySupply", "Y");
            return StandInServer.ok(d);
        });
        s.on(A + "Payment/Alipay", call -> {
            JsonObject o = unpaid(s, call.param("orderId"));
            if (o == null) return StandInServer.fail("200001", "订单不能支付");
            return StandInServer.ok(new com.google.gson.JsonPrimitive("partner=\"standin\"&out_trade_no=\"" + str(o, "order_id")
                    + "\"&subject=\"" + str(o, "title") + "\"&total_fee=\"" + str(o, "amount")
                    + "\"&notify_url=\"http://" + A + "Payment/alipayNotify\""));
        });
        // Alipay's asynchronous notice to the merchant server that a trade is paid.
        s.on(A + "Payment/alipayNotify", call -> {
            JsonObject o = unpaid(s, call.param("out_trade_no"));
            if (o == null || !"TRADE_SUCCESS".equals(call.param("trade_status")) || !str(o, "amount").equals(call.param("total_fee")))
                return StandInServer.fail("200001", "fail");
            markPaid(s, o);
            return StandInServer.fail(StandInServer.SUCCESS, "success");
        });
        s.on(A + "member/getTradeNumber", call -> {
            JsonObject o = own(s, call);
            if (o == null) return notYours(s, call);
            if (unpaid(s, str(o, "order_id")) == null) return StandInServer.fail("200001", "订单不能支付");
            String number = str(o, "order_id") + "T" + s.nextId();
            o.addProperty("trade_number", number);
            JsonObject d = new JsonObject();
            d.addProperty("number", number);
            return StandInServer.ok(d);
        });
        s.on(W + "index.php", call -> {
            JsonObject d = new JsonObject();
            String number = call.param("out_trade_no");
            boolean known = false;
            for (JsonObject o : orders(s)) known |= number != null && number.equals(str(o, "trade_number")) && "2".equals(str(o, "status"));
            d.addProperty("status", known);
            if (known) {
                d.addProperty("prepay_id", "wx" + md5(number).substring(0, 20));
                d.addProperty("nonce_str", md5(number + s.nextId()).substring(0, 16));
            } else {
                d.addProperty("msg", "订单不能支付");
            }
            return d;
        });
        // UnionPay's trade number: data = Base64(JSON{order_id,user_id,platform}), sign = MD5("SIGN_KEY_PLACEHOLDER" + data).
        s.on(A + "Payment/upacpPay", call -> {
            String data = call.form.get("data") == null ? "" : call.form.get("data").replace(' ', '+');
            if (!md5("SIGN_KEY_PLACEHOLDER" + data).equalsIgnoreCase(String.valueOf(call.form.get("sign"))))
                return StandInServer.fail("200001", "签名错误");
            JsonObject req = JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject o = unpaid(s, str(req, "order_id"));
            if (o == null || !str(o, "mobile").equals(s.mobileOf(str(req, "user_id")))) return StandInServer.fail("200001", "订单不能支付");
            String tn = "TN" + str(o, "order_id") + s.nextId();
            o.addProperty("tn", tn);
            JsonObject d = new JsonObject();
            d.addProperty("respCode", "00");
            d.addProperty("tn", tn);
            return StandInServer.ok(d);
        });
        // The raw body is UnionPay's result_data {sign, data:"pay_result=success&tn=..."}; the shared
        // server split it as a form, so it is put back together first.
        s.on(W + "payment/app/unionPayFrontNotice.php", call -> {
            StringBuilder raw = new StringBuilder();
            for (Map.Entry<String, String> e : call.form.entrySet()) raw.append(raw.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            JsonObject result;
            try {
                result = JsonParser.parseString(raw.toString()).getAsJsonObject();
            } catch (RuntimeException e) {
                return StandInServer.fail("200001", "验签失败");
            }
            String data = str(result, "data");
            if (!md5(data).equalsIgnoreCase(str(result, "sign")) || !data.contains("pay_result=success")) return StandInServer.fail("200001", "验签失败");
            for (JsonObject o : orders(s)) {
                if (data.contains("tn=" + str(o, "tn") + "&") || data.endsWith("tn=" + str(o, "tn"))) {
                    if (!"2".equals(str(o, "status"))) break;
                    markPaid(s, o);
                    return StandInServer.fail(StandInServer.SUCCESS, "支付成功");
                }
            }
            return StandInServer.fail("200001", "验签失败");
        });
        s.on(A + "poster/getOrderProduct", call -> {
            JsonObject o = s.orders.get(call.param("order_id"));
            JsonObject mine = o == null ? null : s.product(str(o, "product_id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.products()) {
                JsonObject p = e.getAsJsonObject();
                String kind = listType(str(p, "type"));
                if (kind == null || p == mine || !"Y".equals(str(p, "recommended")) || out.size() >= 6) continue;
                if (mine != null && !str(mine, "city").equals(str(p, "city"))) continue;
                JsonObject item = new JsonObject();
                for (String f : new String[]{"id", "title", "sub_title", "thumb", "deals"}) item.addProperty(f, str(p, f));
                item.add("subject", p.get("subject"));
                item.addProperty("type", kind);
                item.addProperty("min_price", lowest(p));
                out.add(item);
            }
            return StandInServer.ok(out);
        });
        s.on(A + "member/getOrderCouponRuleId", call -> {
            JsonObject o = s.orders.get(call.param("order_id"));
            JsonObject d = StandInServer.fail(StandInServer.SUCCESS, "");
            d.addProperty("data", o != null && "4".equals(str(o, "status")) ? ruleOf(s, o) : "");
            return d;
        });
        s.on(A + "coupon/getCouponRuleInfo", call -> {
            JsonObject rule = StandInServer.find(s.seed.getAsJsonArray("coupon_rules"), "rule_id", call.param("rule_id"));
            if (rule == null) return StandInServer.fail("200001", "红包不存在");
            JsonObject d = new JsonObject();
            JsonArray types = new JsonArray();
            types.add("￥" + str(rule, "amount") + " " + str(rule, "title"));
            d.add("coupon_type", types);
            d.addProperty("share_url", "http://" + W + "coupon/hongbao?rule_id=" + str(rule, "rule_id"));
            d.addProperty("share_title", "送你一个红包：" + str(rule, "title"));
            d.addProperty("share_describe", "领取后下单立减" + str(rule, "amount") + "元");
            d.addProperty("share_img", "http://img.tripshop.example/hongbao/" + str(rule, "rule_id") + ".png");
            return StandInServer.ok(d);
        });
        s.on(A + "coupon/wxShare", call -> {
            JsonObject o = s.orders.get(call.param("order_id"));
            if (o == null) return StandInServer.fail("200001", "订单不存在");
            o.addProperty("shares", o.has("shares") ? o.get("shares").getAsInt() + 1 : 1);
            return StandInServer.ok(new JsonObject());
        });
        detail(s, "member/getTicketOrderDetail");
        detail(s, "member/getPackageTicketOrderDetail");
        detail(s, "member/getGroupTicketOrderDetail");
        detail(s, "member/getHotelOrderDetail");
        detail(s, "member/getRouteOrderDetail");
        detail(s, "member/getScenicHotelOrderDetail");
        detail(s, "member/getPacketGroupOrderDetail");
        s.on(A + "member/getOrderCodeDetail", call -> {
            JsonObject o = s.orders.get(call.param("order_id"));
            JsonArray out = new JsonArray();
            if (o != null) for (JsonObject c : codes(s, o)) out.add(c);
            return StandInServer.ok(out);
        });
        s.on(A + "order/getBookingGuide", call -> {
            JsonObject o = s.orders.get(call.param("order_id"));
            JsonObject p = o == null ? null : s.product(str(o, "product_id"));
            if (p == null) return StandInServer.fail("200001", "订单不存在");
            JsonObject d = new JsonObject();
            d.addProperty("id", str(o, "order_id"));
            d.addProperty("price_id", str(o, "price_id"));
            d.addProperty("scenic_id", str(p, "id"));
            JsonObject item = priceItem(p, str(o, "price_id"));
            d.addProperty("notice_description", str(p, "notes"));
            if (item != null) d.addProperty("order_limit", "每单限购" + str(item, "least") + "至" + str(item, "most") + "张");
            d.addProperty("travel_time", str(o, "travel_date"));
            d.addProperty("ticket_exchange", "凭订单短信中的电子码到" + str(p, "title") + "售票处换票入园");
            d.addProperty("return_rules", "未使用的电子码可申请退款");
            d.addProperty("type", "ticket");
            return StandInServer.ok(d);
        });
        s.on(A + "contract/getContractInfo", call -> {
            JsonObject o = own(s, call);
            if (o == null) return notYours(s, call);
            if (!"route".equals(orderType(o))) return StandInServer.fail("200001", "该订单没有合同");
            JsonObject d = new JsonObject();
            d.addProperty("type", "1");
            d.addProperty("contract_id", "C" + str(o, "order_id"));
            d.addProperty("schedule_name", str(o, "title") + "行程单");
            d.addProperty("schedule_url", "http://" + W + "route/schedule?order_id=" + str(o, "order_id"));
            d.addProperty("schedule_show_url", "http://" + W + "route/schedule?show=1&order_id=" + str(o, "order_id"));
            return StandInServer.ok(d);
        });
        s.on(A + "contract/getToken", call -> {
            JsonObject o = own(s, call);
            if (o == null) return notYours(s, call);
            JsonObject d = new JsonObject();
            d.addProperty("token", md5("yht" + str(o, "order_id") + call.param("user_id")));
            return StandInServer.ok(d);
        });
        s.on(A + "refund/ApplyRefund", call -> refundData(s, call));
        s.on(A + "refund/ApplyRefundPage", call -> refundData(s, call));
        s.on(A + "refund/RefundApplySubmit", call -> {
            JsonObject o = refundable(s, call);
            if (o == null) return StandInServer.fail("200001", "该订单不能退款");
            if (!reason(call.param("refund_reason"))) return StandInServer.fail("200001", "请选择退款原因");
            int q = 0;
            if ("package".equals(call.param("refund_mode"))) {
                q = number(call.param("quantity"));
                if (q < 1 || q > left(o)) return StandInServer.fail("200001", "退款份数不正确");
            } else {
                JsonArray asked = call.param("code_list") == null ? new JsonArray() : JsonParser.parseString(call.param("code_list")).getAsJsonArray();
                List<JsonObject> mine = codes(s, o);
                for (JsonElement e : asked) {
                    JsonObject c = StandInServer.find(toArray(mine), "code", str(e.getAsJsonObject(), "code"));
                    int n = number(str(e.getAsJsonObject(), "quantity"));
                    if (c == null || n < 0 || n > number(str(c, "quantity")) || n > 0 && !"未使用".equals(str(c, "status")))
                        return StandInServer.fail("200001", "退款数量不正确");
                    q += n;
                }
                if (q < 1) return StandInServer.fail("200001", "请选择串码退款数量");
                for (JsonElement e : asked) {
                    JsonObject c = StandInServer.find(toArray(mine), "code", str(e.getAsJsonObject(), "code"));
                    int rest = number(str(c, "quantity")) - number(str(e.getAsJsonObject(), "quantity"));
                    c.addProperty("quantity", String.valueOf(rest));
                    if (rest == 0) c.addProperty("status", "已退款");
                }
            }
            refund(s, o, q);
            return StandInServer.fail(StandInServer.SUCCESS, "申请退款成功");
        });
        s.on(A + "refund/toApplyRefund", call -> {
            JsonObject o = refundable(s, call);
            if (o == null) return StandInServer.fail("200001", "该订单不能退款");
            if (!reason(call.param("cause_id"))) return StandInServer.fail("200001", "请选择退款原因");
            refund(s, o, left(o));
            return StandInServer.fail(StandInServer.SUCCESS, "申请退款成功");
        });
    }

    /** One order list: the user's orders whose status is one of the given characters (all when empty), newest first, a page of ten. */
    private static void list(final StandInServer s, String path, final String statuses) {
        s.on(A + path, call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            String type = call.param("order_type"), activity = call.param("activity_type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : orders(s)) {
                if (!mobile.equals(str(o, "mobile")) || o.has("deleted")) continue;
                if (!statuses.isEmpty() && !in(statuses, o)) continue;
                if (type != null && !type.equals(orderType(o))) continue;
                if (activity != null && !activity.equals(activityType(s, o))) continue;
                found.add(0, o);
            }
            int page = Math.max(1, number(call.param("page")));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                JsonObject o = found.get(i), row = new JsonObject();
                row.addProperty("order_id", str(o, "order_id"));
                row.addProperty("order_name", str(o, "title"));
                row.addProperty("order_type", orderType(o));
                row.addProperty("activities_type", activityType(s, o));
                row.addProperty("create_time", time(o));
                row.addProperty("prepaid_amount", o.has("prepaid_amount") ? str(o, "prepaid_amount") : "0.00");
                row.addProperty("real_amount", str(o, "amount"));
                row.addProperty("status", str(o, "status"));
                rows.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("count_page", (found.size() + PAGE - 1) / PAGE);
            d.add("data", rows);
            return StandInServer.ok(d);
        });
    }

    /** An order detail endpoint: the fields every detail entity reads, and those of the order's type. */
    private static void detail(final StandInServer s, String path) {
        s.on(A + path, call -> {
            JsonObject o = own(s, call);
            if (o == null) return notYours(s, call);
            JsonObject p = s.product(str(o, "product_id"));
            JsonObject item = p == null ? null : priceItem(p, str(o, "price_id"));
            boolean paid = in("456789", o);
            JsonObject d = new JsonObject();
            d.addProperty("order_id", str(o, "order_id"));
            d.addProperty("order_name", str(o, "title"));
            d.addProperty("order_status", str(o, "status"));
            d.addProperty("create_time", time(o));
            d.addProperty("name", str(o, "contact_name"));
            d.addProperty("mobile", str(o, "contact_mobile"));
            d.addProperty("quantity", str(o, "quantity"));
            d.addProperty("real_amount", str(o, "amount"));
            d.addProperty("coupon_rule_id", ruleOf(s, o));
            d.addProperty("refund_kind", str(o, "refund_time"));
            d.addProperty("refund_price", o.has("refund_amount") ? str(o, "refund_amount") : "0");
            d.addProperty("product_name", p == null ? str(o, "title") : str(p, "title"));
            d.addProperty("price_name", item == null ? str(o, "title") : str(item, "name"));
            d.addProperty("scenic_address", p == null ? "" : str(p, "address"));
            d.addProperty("address", p == null ? "" : str(p, "address"));
            d.addProperty("travel_date", str(o, "travel_date"));
            d.addProperty("travel_start_date", str(o, "travel_date"));
            d.addProperty("to_date", str(o, "travel_date"));
            d.addProperty("is_need_date", "Y");
            d.addProperty("in_date", str(o, "in_date").isEmpty() ? str(o, "travel_date") : str(o, "in_date"));
            d.addProperty("out_date", str(o, "out_date"));
            d.addProperty("status_supplier", paid ? "success" : "noconfirmed");
            d.addProperty("person_number", str(o, "quantity"));
            d.addProperty("baby_number", o.has("child_quantity") ? str(o, "child_quantity") : "0");
            d.addProperty("is_sales_by_package", "N");
            d.addProperty("type", "default");
            d.addProperty("is_main", "Y");
            d.addProperty("prepaid_amount", o.has("prepaid_amount") ? str(o, "prepaid_amount") : "0.00");
            JsonArray travellers = new JsonArray();
            if (o.has("traveller") && o.get("traveller").isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray("traveller")) {
                    JsonObject t = new JsonObject();
                    for (String f : new String[]{"name", "mobile", "id_code"}) t.addProperty(f, str(e.getAsJsonObject(), f));
                    t.addProperty("id_type", "身份证");
                    travellers.add(t);
                }
            }
            d.add("traveler", travellers);
            List<JsonObject> codes = codes(s, o);
            String code = codes.isEmpty() ? "" : str(codes.get(0), "code");
            String codeStatus = !codes.isEmpty() && "未使用".equals(str(codes.get(0), "status")) ? "unused" : "used";
            JsonArray tickets = new JsonArray(), hotels = new JsonArray();
            JsonArray parts = o.has("parts") ? o.getAsJsonArray("parts") : parts(o, p, item, d.get("in_date").getAsString());
            for (JsonElement e : parts) {
                JsonObject part = e.getAsJsonObject();
                if ("room".equals(str(part, "kind"))) {
                    JsonObject h = new JsonObject();
                    h.addProperty("hotel_name", str(part, "place"));
                    h.addProperty("room_name", str(part, "name"));
                    h.addProperty("hotel_quantity", str(part, "quantity"));
                    h.addProperty("in_date", str(part, "in_date"));
                    h.addProperty("out_date", str(part, "out_date"));
                    hotels.add(h);
                    continue;
                }
                JsonObject t = new JsonObject();
                t.addProperty("scenic_name", str(part, "place"));
                t.addProperty("ticket_name", str(part, "name"));
                t.addProperty("ticket_quantity", str(part, "quantity"));
                t.addProperty("travel_date", str(part, "travel_date"));
                t.addProperty("travel_start_date", str(part, "travel_date"));
                t.addProperty("travel_end_date", str(part, "travel_date"));
                t.addProperty("is_need_date", "Y");
                t.addProperty("code", code);
                t.addProperty("code_status", codeStatus);
                tickets.add(t);
            }
            d.add("ticket_info", tickets);
            d.add("hotel_info", hotels);
            return StandInServer.ok(d);
        });
    }

    /**
     * The parts of an order that its booking did not store (a group ticket's scenic spots, or orders put in the store
     * whole): the ones the catalogue names, each with the order's quantity and dates.
     */
    private static JsonArray parts(JsonObject o, JsonObject p, JsonObject item, String inDate) {
        List<String> names = new ArrayList<>();
        if (p != null && p.has("package_tickets")) for (JsonElement e : p.getAsJsonArray("package_tickets")) names.add(str(e.getAsJsonObject(), "name"));
        else if (item != null && item.has("scenic")) for (JsonElement e : item.getAsJsonArray("scenic")) names.add(e.getAsString());
        else if (p != null && p.has("scenic_tickets")) for (JsonElement e : p.getAsJsonArray("scenic_tickets")) names.add(str(e.getAsJsonObject(), "name"));
        String place = p == null ? "" : str(p, "title");
        JsonArray parts = new JsonArray();
        for (String name : names) parts.add(BookingApi.part(false, place, name, str(o, "quantity"), str(o, "travel_date"), null));
        if (p != null && p.has("hotel_rooms")) {
            for (JsonElement e : p.getAsJsonArray("hotel_rooms")) parts.add(BookingApi.part(true, place, str(e.getAsJsonObject(), "name"), str(o, "quantity"), inDate, str(o, "out_date")));
        }
        return parts;
    }

    private static JsonObject refundData(StandInServer s, StandInServer.Call call) {
        JsonObject o = refundable(s, call);
        if (o == null) return StandInServer.fail("200001", "该订单不能退款");
        JsonObject p = s.product(str(o, "product_id"));
        JsonObject item = p == null ? null : priceItem(p, str(o, "price_id"));
        JsonObject d = new JsonObject();
        d.addProperty("name", str(o, "title"));
        d.addProperty("quantity", String.valueOf(left(o)));
        d.addProperty("real_amount", str(o, "amount"));
        d.addProperty("prepaid_amount", o.has("prepaid_amount") ? str(o, "prepaid_amount") : "0.00");
        boolean byCode = item != null && "ticket".equals(str(item, "kind"));
        d.addProperty("refund_mode", byCode ? "code" : "package");
        d.addProperty("is_allow_oo", "N");
        JsonArray list = new JsonArray();
        for (JsonObject c : codes(s, o)) {
            if (!"未使用".equals(str(c, "status"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("code", str(c, "code"));
            row.addProperty("contact_name", str(o, "contact_name"));
            row.addProperty("quantity", str(c, "quantity"));
            list.add(row);
        }
        d.add("code_list", list);
        JsonArray reasons = new JsonArray();
        for (int i = 0; i < REASONS.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(i + 1));
            r.addProperty("title", REASONS[i]);
            reasons.add(r);
        }
        d.add("refund_reason", reasons);
        return StandInServer.ok(d);
    }

    /** The caller's order (user_id and order_id of the request), or null. */
    private static JsonObject own(StandInServer s, StandInServer.Call call) {
        JsonObject o = expire(s.orders.get(call.param("order_id")));
        String mobile = s.userOf(call);
        return o != null && mobile != null && mobile.equals(str(o, "mobile")) ? o : null;
    }

    private static JsonObject notYours(StandInServer s, StandInServer.Call call) {
        return s.userOf(call) == null ? StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效") : StandInServer.fail("200001", "订单不存在");
    }

    /** The order when it can still be paid: unpaid and before its deadline (past it, it is cancelled). */
    private static JsonObject unpaid(StandInServer s, String orderId) {
        JsonObject o = orderId == null ? null : expire(s.orders.get(orderId));
        return o != null && "2".equals(str(o, "status")) ? o : null;
    }

    private static JsonObject refundable(StandInServer s, StandInServer.Call call) {
        JsonObject o = own(s, call);
        return o != null && in("489", o) && left(o) > 0 ? o : null;
    }

    /** All orders, unpaid ones past their deadline turned cancelled first. */
    private static List<JsonObject> orders(StandInServer s) {
        List<JsonObject> all;
        synchronized (s.orders) {
            all = new ArrayList<>(s.orders.values());
        }
        for (JsonObject o : all) expire(o);
        return all;
    }

    /** An unpaid order past its deadline is cancelled. */
    private static JsonObject expire(JsonObject o) {
        if (o != null && "2".equals(str(o, "status")) && o.has("deadline") && o.get("deadline").getAsLong() <= System.currentTimeMillis())
            o.addProperty("status", "3");
        return o;
    }

    private static void markPaid(StandInServer s, JsonObject o) {
        o.addProperty("status", "4");
        o.addProperty("pay_time", System.currentTimeMillis());
        codes(s, o);
    }

    /** Refunds shares of the order: the money goes back to the user's wallet balance, with a "refund" bill. */
    private static void refund(StandInServer s, JsonObject o, int quantity) {
        int done = (o.has("refunded_quantity") ? o.get("refunded_quantity").getAsInt() : 0) + quantity;
        double unit = Double.parseDouble(str(o, "amount")) / Math.max(1, number(str(o, "quantity")));
        BigDecimal before = new BigDecimal(o.has("refund_amount") ? str(o, "refund_amount") : "0");
        o.addProperty("refunded_quantity", done);
        o.addProperty("refund_amount", String.format("%.2f", unit * done));
        o.addProperty("refund_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        o.addProperty("status", done >= number(str(o, "quantity")) ? "5" : "7");
        BigDecimal back = new BigDecimal(str(o, "refund_amount")).subtract(before);
        JsonObject user = s.users.get(str(o, "mobile"));
        if (user != null) {
            synchronized (user) {
                user.addProperty("balance", new BigDecimal(user.has("balance") ? str(user, "balance") : "0").add(back).setScale(2).toPlainString());
            }
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("record_type", "refund");
        bill.addProperty("amount", back.toPlainString());
        bill.addProperty("create_time", System.currentTimeMillis());
        bill.addProperty("order_id", str(o, "order_id"));
        bill.addProperty("order_name", str(o, "title"));
        JsonArray bills = s.held(str(o, "mobile"), "bills");
        synchronized (bills) {
            bills.add(bill);
        }
    }

    /** True when the order's status is one of the characters of the set. */
    private static boolean in(String set, JsonObject o) {
        String status = str(o, "status");
        return status.length() == 1 && set.contains(status);
    }

    private static int left(JsonObject o) {
        return number(str(o, "quantity")) - (o.has("refunded_quantity") ? o.get("refunded_quantity").getAsInt() : 0);
    }

    private static boolean reason(String id) {
        return number(id) >= 1 && number(id) <= REASONS.length;
    }

    /** The e-ticket codes of a paid order; the first call after paying issues one code for the whole quantity. */
    private static List<JsonObject> codes(StandInServer s, JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        if (!in("45678", o)) return out;
        JsonArray held = s.held(str(o, "mobile"), "codes");
        synchronized (held) {
            for (JsonElement e : held) if (str(e.getAsJsonObject(), "order_id").equals(str(o, "order_id"))) out.add(e.getAsJsonObject());
            if (out.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("code", String.format("6%05d%06d", Math.abs(str(o, "order_id").hashCode()) % 100000, number(s.nextId())));
                c.addProperty("order_id", str(o, "order_id"));
                c.addProperty("product_id", str(o, "product_id"));
                c.addProperty("title", str(o, "title"));
                c.addProperty("status", "未使用");
                c.addProperty("quantity", str(o, "quantity"));
                held.add(c);
                out.add(c);
            }
        }
        return out;
    }

    /** The red-packet rule of a paid order: the rule of its product type, else the general one. */
    private static String ruleOf(StandInServer s, JsonObject o) {
        JsonObject p = s.product(str(o, "product_id"));
        JsonArray rules = s.seed.getAsJsonArray("coupon_rules");
        JsonObject r = p == null ? null : StandInServer.find(rules, "product_type", str(p, "type"));
        if (r == null) r = StandInServer.find(rules, "product_type", "all");
        return r == null ? "" : str(r, "rule_id");
    }

    /** The order type in the words the order list and the detail screens use (packetGroup, groupTicket, package_ticket). */
    private static String orderType(JsonObject o) {
        String type = str(o, "order_type");
        return "packet_group".equals(type) ? "packetGroup" : "group_ticket".equals(type) ? "groupTicket" : "packet_ticket".equals(type) ? "package_ticket" : type;
    }

    private static String activityType(StandInServer s, JsonObject o) {
        JsonObject p = s.product(str(o, "product_id"));
        String type = p == null ? "" : str(p, "type");
        return "parent_child".equals(type) ? "5" : "self_drive".equals(type) ? "6" : "";
    }

    /** The type word the after-payment list uses for a catalogue type, or null for types it does not open. */
    private static String listType(String type) {
        return "scenic".equals(type) ? "dest" : "route".equals(type) ? "tours" : "hotel".equals(type) || "scenic_hotel".equals(type) ? type : null;
    }

    private static JsonObject priceItem(JsonObject p, String priceId) {
        for (String list : new String[]{"tickets", "rooms", "prices", "combos"}) {
            if (p.has(list)) {
                JsonObject item = StandInServer.find(p.getAsJsonArray(list), "price_id", priceId);
                if (item != null) return item;
            }
        }
        return null;
    }

    private static String lowest(JsonObject p) {
        double min = Double.MAX_VALUE;
        for (String list : new String[]{"tickets", "rooms", "prices", "combos"}) {
            if (p.has(list)) for (JsonElement e : p.getAsJsonArray(list)) min = Math.min(min, e.getAsJsonObject().get("price").getAsDouble());
        }
        return min == Double.MAX_VALUE ? "0" : String.valueOf((int) min);
    }

    private static String time(JsonObject o) {
        return o.has("create_time") ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.get("create_time").getAsLong())) : "";
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
