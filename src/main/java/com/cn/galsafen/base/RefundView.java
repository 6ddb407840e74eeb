package com.cn.galsafen.base;

import com.cn.jalnenex.fresh.RefundRequestDataEntity;

import java.util.ArrayList;

/**
 * Refund View
 */

public interface RefundView extends PageLoadView {

    /**
     * 显示退款信息
     */
    public void showRefund(RefundRequestDataEntity refundRequestDataEntity);

    /**
     * 显示退款可选code列表
     */
    public void showCodes(ArrayList<RefundRequestDataEntity.CodeListEntity> codes);

    /**
     * 显示退款理由列表
     */
    public void showReasons(ArrayList<RefundRequestDataEntity.RefundReasonEntity> reasons);

}
