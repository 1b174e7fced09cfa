package com.jd.plug.deliverystaffplug.constant;

/**
 * mba常量类
 */
public class MBAEventConstants {
    /**配送员发红包事件*/
    public static final String EVENT_COURIER_SEND_GIFT = "OrderCourier_GiveGift";

    /**配送员红包详情事件*/
    public static final String EVENT_COURIER_GIFT_RECEIVED = "OrderCourier_GiftDetail";

    /**配送员红包提交事件*/
    public static final String EVENT_COURIER_GIFT_SUBMIT = "OrderCourier_GiftSubmit";
    /**配送员匿名发送红包事件*/
    public static final String EVENT_COURIER_GIFT_ANONYMITY = "OrderCourier_Anonymity";
    /**配送员红包记录左右事件*/
    public static final String EVENT_COURIER_GIFT_HISTORY_SLIDE = "OrderCourier_GiftRecordSlide";
    /**配送员红包留言滚动事件*/
    public static final String EVENT_COURIER_GIFT_SCROLLING = "OrderCourier_ScrollingMessage";
    /**配送员红包留言输入事件*/
    public static final String EVENT_COURIER_GIFT_MESSAGE_INPUT = "OrderCourier_GiftMessageInput";

    /**配送员评分界面：评价班送员点击提交按钮事件*/
    public static final String EVENT_COURIER_SUBMIT = "Courier_Submit";

    /**配送员评分界面：评价班送员时点击上传图片事件*/
    public static final String EVENT_COURIER_PHOTO="Courier_Photo";

    /**配送员评分界面；评价班送员时点击修改标签事件*/
    public static final String EVENT_COURIER_CHANGE_LABEL="Courier_ChangeLabel";

    /**配送员评分界面：评价班送员时点击配送单选标签事件*/
    public static final String EVENT_COURIER_IMPRESSION_LABEL = "Courier_ImpressionLabel";

    /**配送员评分界面：评价班送员时点击发表评论事件*/
    public static final String EVENT_COURIER_CSCOMMENT = "Courier_CSComments";

    /**北辰项目—订单OrderCourier—顶部banner上报*/
    public static final String EVENT_ORDERCOURIER_BANNER="OrderCourier_Banner";

    /**北辰项目—订单OrderCourier—游戏banner上报*/
    public static final String EVENT_ORDERCOURIER_GAMEBANNER="OrderCourier_GameBanner";

    /**北辰项目—订单OrderCourier：按下单常量*/
    public static final String EVENT_ORDERCOURIER_PRESSORDER="OrderCourier_PressOrder";

    /**北辰项目—订单OrderCourier：按下单展现*/
    public static final String EVENT_ORDERCOURIER_PRESSORDEREXPO="OrderCourier_PressOrderExpo";

    /**北辰项目—订单OrderCourier：推荐列表滑入事件*/
    public static final String EVENT_ORDERCOURIER_RECOMMENDSLIDEIN="OrderCourier_RecommendSlideIn";

    /**北辰项目—订单OrderCourier：网络请求重新加载事件*/
    public static final String EVENT_COURIER_NETWORK_ERROR_RELOAD="OrderCourier_Reload";

    /**北辰项目—订单OrderCourier：跳转游戏事件*/
    public static final String EVENT_ORDERCOURIER_PRESSTOGAME="OrderCourier_PresstoGame";

    /**北辰项目—订单OrderCourier：跳转游戏展现*/
    public static final String EVENT_ORDERCOURIER_PRESSTOGAMEEXPO="OrderCourier_PresstoGameExpo";

    /**北辰项目—订单OrderCourier：评论提交失败提示展现*/
    public static final String EVENT_ORDERCOURIER_COMMENTSUBMITFAILTOASTEXPO="OrderCourier_CommentSubmitFailToastExpo";
}
