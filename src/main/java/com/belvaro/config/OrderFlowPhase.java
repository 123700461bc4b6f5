package com.belvaro.config;

/**
 * Phase ids run 1 to 10, in the order the documented flow advances. The fields are static but not
 * final, so they are not compile-time constants: they cannot serve as switch case labels, and an
 * assignment anywhere changes the id for every reader. Each doc comment lists the arrow targets
 * reachable from that phase.
 */
public class OrderFlowPhase
{
    /**
     * 目前状态 （设计师/项目经理 = 代发货）
     *
     *  预约->等待发货（1）
     *  -> 取消预约
     *  -> 申请退款
     *  -> 发货
     */
    public static int PHRASE_ID_1 = 1;

    /**
     * 目前状态（工长 = 代接收，设计师 = 代付款）
     *
     *  发货    ->等待付预约（2）
     *  -> 申请退款
     *  -> 接收预约
     *  -> 付预约款
     */
    public static int PHRASE_ID_2 = 2;

    /**
     * 目前流程阶段（工长 = 代确认，设计师 = 等待工长确认地址）
     *
     *  付预约款 ->等待确认收货（3）
     *  -> 申请退款-继续
     *  -> 确认收货-继续
     */
    public static int PHRASE_ID_3 = 3;

    /**
     * 目前流程阶段（工长 = 代申请退款，设计师 = 等待工长申请退款）
     *
     *  确认收货 ->等待申请退款（4）
     *  -> 申请退款-继续
     *  -> 发货/申请施工-继续
     */
    public static int PHRASE_ID_4 = 4;

    /**
     * 目前流程阶段（业主/项目经理，申请施工，工长 = 等待确认施工，点点点 = 等待工长是否接受施工）
     *
     *  申请施工 ->等待施工中（确认施工）（5）
     *  -> 申请退款-继续
     *  -> 确认施工
     */
    public static int PHRASE_ID_5 = 5;

    /**
     * 目前流程阶段（业主/项目经理，申请施工，工长 = 等待确认施工，点点点 = 等待业主/项目经理是否支付施工款）
     *
     *  确认施工->等待施工（付工款）（6）
     *  -> 申请退款-继续
     *  -> 付工款
     *
     *  if（6）
     *  类似申请施工(5)，跳转至顶部导航预约单，当前选中待支付
     */
    public static int PHRASE_ID_6 = 6;

    /**
     * 目前流程阶段（业主/项目经理，申请施工，工长 = 等付施工款）
     *
     *  付施工款->等待确认施工（7）
     *  -> 申请退款-继续
     *  -> 确认施工
     */
    public static int PHRASE_ID_7 = 7;

    /**
     * 目前流程阶段（工长  添加验收图 = 等待施工款）
     *
     *  确认施工->等待施工款（最终）（8）
     *  -> 申请退款-继续
     *  -> 付施工款
     */
    public static int PHRASE_ID_8 = 8;


    /**
     * 工长  添加验收图(后台)
     *
     *  等待施工款->等待施工完成（申请款）（9）
     *  -> 结束
     *  -> 申请退款
     *  -> 付尾款
     *
     *  申请一次标记为①，再次申请①标记为②，以此类推
     *  处于这个阶段时，记录更新时间，方便①最后的截止时间
     */
    public static int PHRASE_ID_9 = 9;

    /**
     * 工长  验收 -> 付尾款
     *
     *  等待施工完成（申请款）->等待施工完成（确认完成）（10）
     *  -> 申请退款
     *  -> 确认完成
     *
     *  申请一次标记为①，再次申请①标记为②，以此类推
     */
    public static int PHRASE_ID_10 = 10;
}
