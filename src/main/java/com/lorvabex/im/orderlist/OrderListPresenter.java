/*
 * Loads a user's orders for one shop, page by page, and hands them to an OrderListView. loadOrders
 * posts the current page number with an offset of 10, and the presenter itself receives the
 * response. Each returned row becomes an OrderDomain with a status label derived from its type
 * code. The page counter advances only when the server reports more pages, and setPage, for
 * example with 1, restarts paging from that page.
 */
package com.lorvabex.im.orderlist;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.im.callback.OrderListView;
import com.lorvabex.im.domain.OrderDomain;
import com.lorvabex.im.domain.result.OrderListResult;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListPresenter implements NetWorkListener {

    /**
     * Holds the next page to request, starting at 1. It is advanced in onSucceed and reset through
     * setPage.
     */
    private int page = 1;
    private OrderListView view;
    private Gson gson = new Gson();

    public OrderListPresenter(OrderListView view) {
        this.view = view;
    }

    //加载订单列表
    public void loadOrders(String userId, String shopId) {
        JSONObject json = new JSONObject();

        try {
            json.put("userId", userId);
            json.put("shopId", shopId);
            json.put("current", page);
            json.put("offset", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.mealorder.example/qmsorder/c/queryOrderListByUserIdAndShopId", json, Api.IM_ORDER_LIST_ID, this, view.getHostContext());
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
        // Responses that carry any other request code are ignored.
        if (requestCode == Api.IM_ORDER_LIST_ID) {
            // A non-200 status code is only logged, so the view receives neither orders nor an
            // error.
            if (commonalityModel != null && "200".equals(commonalityModel.getStatusCode())) {
                Logger.d("order data" + jsonObject.toString());
                OrderListResult orderListResult = gson.fromJson(jsonObject.optJSONObject("body").toString(), OrderListResult.class);
                ArrayList<OrderDomain> result = new ArrayList<>();
                for (OrderListResult.RowsBean row : orderListResult.getRows()) {
                    String status;
                    String type = row.getType();
                    // Codes 1 and 2 share a label, and any unlisted code gets the fallback label.
                    switch (type) {
                        case "1":
                        case "2":
                            status = "待支付";
                            break;
                        case "4":
                            status = "待消费";
                            break;
                        case "6":
                            status = "已消费";
                            break;
                        case "8":
                            status = "已退单";
                            break;
                        default:
                            status = "未知";
                            break;
                    }
                    OrderDomain domain = new OrderDomain();
                    domain.setOrderNo(row.getOrderNo());
                    domain.setOrderOriginPrice(row.getPreferentialMoneyBefore());
                    domain.setOrderPrice(row.getPreferentialMoneyAfter());
                    domain.setOrderStatus(status);
                    domain.setOrderTime(row.getCreateDate());
                    domain.setShopName(row.getShopName());
                    // Every order in a freshly loaded page starts unselected.
                    domain.setSelected(false);
                    domain.setShopIcon(row.getOrderIcon());
                    domain.setType(row.getType());
                    domain.setIsScan(row.getIsScan());
                    domain.setIsTakeOut(row.getIsTakeOut());
                    domain.setId(row.getId());
                    result.add(domain);
                }
                // More pages remain while the server's current page is below its page count. For
                // example, current 2 of 3 pages gives true, and the next call requests page 3.
                // Current 3 of 3 gives false, and page stays where it is.
                boolean hasMore = orderListResult.getPage().getCurrent() < orderListResult.getPage().getPages();
                if (hasMore) {
                    page++;
                }
                view.showOrders(result, hasMore);

            } else {
                Logger.e("服务器数据异常");
            }
        }
    }

    @Override
    public void onFail() {
        // Network failures and exceptions both reach the view as an error with an empty message.
        // The page counter is unchanged, so a retry requests the same page.
        view.showError("");
    }

    @Override
    public void onError(Exception e) {
        view.showError("");
    }
}
