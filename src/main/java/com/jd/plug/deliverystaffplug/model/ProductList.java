/*
 * Bean for one product entry: identifiers, category and brand data, prices, discount and coupon
 * figures, flash-sale data, scores and counts, plus an is_click_more flag. Every field is private,
 * with a setter that stores its argument unchanged and a getter that returns it. The codes and
 * ranges in the field comments are therefore conventions of the data, not rules this class
 * enforces. With no declared constructor, a new instance has numbers at 0, strings null and the
 * flag false until setters run.
 */
package com.jd.plug.deliverystaffplug.model;

public class ProductList {
  //商品列表数据
  private String actUrl;  //活动Url
  private int addCartNum;    //商品加购人数
  private int appraiseNum;    //评价人数
  private double appraiseRate;    //评价含金量
  private int appraiseScore;    //评论分(0~5)
  private int badNum;    //差评人数
  private int brandId;    //品牌ID
  private String brandName;    //品牌名称
  private int brandScore;    //品牌分(0~5)
  private int brandTop;    //品牌热搜指数
  private int buyCondition;    //是否需要预约(1为不需要预约,0为需要预约)
  private int buyingNum;    //购买人数
  private int cate1Id;    //一级分类ID
  private int cate2Id;    //二级分类ID
  private int cate3Id;    //三级分类ID
  private String cate3Name;    //三级分类名称
  private String couponKey;    //优惠券key
  private String couponNote;    //领卷提示
  private int couponRate;    //优惠券折扣率
  private int couponRoleid;    //优惠券id
  private int couponTag;    //N:M优惠标签，0没有，1赠大标，2赠小标，3换购大标，4换购小标,5加价大标,6加价小标
  private int currentPrice;    //当前价格
  private int discountPrice;    //折扣金额
  private double discountRate;    //折扣率
  private String groupId;    //搭配购组号列表(逗号分割的列表)
  private int hasMatch;    //是否有搭配购(0、无   1、有)
  private int hot;    //商品销量热搜指数
  private int humanScore;    //售后分(0~5)
  private int id;    //商品记录id
  private String imgUrl;    //商品图片
  private int isJd;    //是否自营商品(1为自营,0为pop商品)
  private int isSecKill;    //商品是否是秒杀(0~1)
  private int jingoScore;    //京购分(0~5)
  private int lastPromoDiscount;    //缺货折扣
  private int lastRate;    //缺货折扣率
  private int manJian;    //满减标识
  private String manjianNote;    //满减信息
  private int mjRate;    //满减比例
  private String priceMonthList;    //季节价格列表(逗号)
  private int priceScore;    //价格分(0~5)
  private String prmEndTime;    //秒杀结束时间
  private String prmStartTime;    //秒杀开始时间
  private String prmTag;    //当前用户是否可秒杀(1可秒杀,0无法秒杀)
  private int promId;    //秒杀id
  private double realPrice;    //真实价格
  private double realRate;    //真实优惠率
  private String recHisList;    //推荐历史列表(逗号)
  private int salePrice;    //实际价格
  private int saleScore;    //销售分(0~5)
  private int saleTop;    //销量热搜指数
  private int skuId;    //商品ID
  private String skuName;    //商品名称
  private int stockNum;    //库存数量
  private int viewNum;    //一月用户浏览量
  private int weekAvgPrice;    //周均价
  private int weekMinPrice;    //周最低价
  private int willingScore;    //购买意愿分（0~5）
  private boolean is_click_more; //是否点击"查看更多"
  
  /**
   * Unlike the other accessors, this getter carries the field's own name instead of a get or is
   * prefix. It and setIs_click_more are the only way to read and write the flag.
   */
  public boolean is_click_more() {
        return is_click_more;
    }
    public void setIs_click_more(boolean is_click_more) {
        this.is_click_more = is_click_more;
    }
public void setActUrl(String actUrl){
	this.actUrl=actUrl;
   }
   public String getActUrl(){
	return this.actUrl;
   }
   public void setAddCartNum(int addCartNum){
	this.addCartNum=addCartNum;
   }
   public int getAddCartNum(){
	return this.addCartNum;
   }
   public void setAppraiseNum(int appraiseNum){
	this.appraiseNum=appraiseNum;
   }
   public int getAppraiseNum(){
	return this.appraiseNum;
   }
   public void setAppraiseRate(double appraiseRate){
	this.appraiseRate=appraiseRate;
   }
   public double getAppraiseRate(){
	return this.appraiseRate;
   }
   /**
    * The scores are documented as 0~5, but each value is stored without clamping, so a caller
    * passing 7 reads back 7.
    */
   public void setAppraiseScore(int appraiseScore){
	this.appraiseScore=appraiseScore;
   }
   public int getAppraiseScore(){
	return this.appraiseScore;
   }
   public void setBadNum(int badNum){
	this.badNum=badNum;
   }
   public int getBadNum(){
	return this.badNum;
   }
   public void setBrandId(int brandId){
	this.brandId=brandId;
   }
   public int getBrandId(){
	return this.brandId;
   }
   public void setBrandName(String brandName){
	this.brandName=brandName;
   }
   public String getBrandName(){
	return this.brandName;
   }
   public void setBrandScore(int brandScore){
	this.brandScore=brandScore;
   }
   public int getBrandScore(){
	return this.brandScore;
   }
   public void setBrandTop(int brandTop){
	this.brandTop=brandTop;
   }
   public int getBrandTop(){
	return this.brandTop;
   }
   /**
    * Mind the polarity: 1 means no reservation is needed and 0 means one is, so a check for "needs
    * reservation" tests buyCondition == 0.
    */
   public void setBuyCondition(int buyCondition){
	this.buyCondition=buyCondition;
   }
   public int getBuyCondition(){
	return this.buyCondition;
   }
   public void setBuyingNum(int buyingNum){
	this.buyingNum=buyingNum;
   }
   public int getBuyingNum(){
	return this.buyingNum;
   }
   public void setCate1Id(int cate1Id){
	this.cate1Id=cate1Id;
   }
   public int getCate1Id(){
	return this.cate1Id;
   }
   public void setCate2Id(int cate2Id){
	this.cate2Id=cate2Id;
   }
   public int getCate2Id(){
	return this.cate2Id;
   }
   public void setCate3Id(int cate3Id){
	this.cate3Id=cate3Id;
   }
   public int getCate3Id(){
	return this.cate3Id;
   }
   public void setCate3Name(String cate3Name){
	this.cate3Name=cate3Name;
   }
   public String getCate3Name(){
	return this.cate3Name;
   }
   public void setCouponKey(String couponKey){
	this.couponKey=couponKey;
   }
   public String getCouponKey(){
	return this.couponKey;
   }
   public void setCouponNote(String couponNote){
	this.couponNote=couponNote;
   }
   public String getCouponNote(){
	return this.couponNote;
   }
   public void setCouponRate(int couponRate){
	this.couponRate=couponRate;
   }
   public int getCouponRate(){
	return this.couponRate;
   }
   public void setCouponRoleid(int couponRoleid){
	this.couponRoleid=couponRoleid;
   }
   public int getCouponRoleid(){
	return this.couponRoleid;
   }
   /**
    * Any int is accepted here. Only the codes 0 to 6 have a documented meaning, and other values
    * reach readers unchanged.
    */
   public void setCouponTag(int couponTag){
	this.couponTag=couponTag;
   }
   public int getCouponTag(){
	return this.couponTag;
   }
   /**
    * currentPrice, discountPrice, salePrice and the week prices are int, while realPrice is
    * double. This class does no conversion between the two kinds, so comparing across them is left
    * to the caller.
    */
   public void setCurrentPrice(int currentPrice){
	this.currentPrice=currentPrice;
   }
   public int getCurrentPrice(){
	return this.currentPrice;
   }
   public void setDiscountPrice(int discountPrice){
	this.discountPrice=discountPrice;
   }
   public int getDiscountPrice(){
	return this.discountPrice;
   }
   public void setDiscountRate(double discountRate){
	this.discountRate=discountRate;
   }
   public double getDiscountRate(){
	return this.discountRate;
   }
   /**
    * Kept as the raw comma-separated string, and splitting it into group numbers is left to
    * callers; null or empty values pass through as given.
    */
   public void setGroupId(String groupId){
	this.groupId=groupId;
   }
   public String getGroupId(){
	return this.groupId;
   }
   public void setHasMatch(int hasMatch){
	this.hasMatch=hasMatch;
   }
   public int getHasMatch(){
	return this.hasMatch;
   }
   public void setHot(int hot){
	this.hot=hot;
   }
   public int getHot(){
	return this.hot;
   }
   public void setHumanScore(int humanScore){
	this.humanScore=humanScore;
   }
   public int getHumanScore(){
	return this.humanScore;
   }
   /**
    * id is the record id and is separate from skuId; the two are stored independently and nothing
    * keeps them in step.
    */
   public void setId(int id){
	this.id=id;
   }
   public int getId(){
	return this.id;
   }
   public void setImgUrl(String imgUrl){
	this.imgUrl=imgUrl;
   }
   public String getImgUrl(){
	return this.imgUrl;
   }
   /**
    * Stored as an int, with 1 for self-operated and 0 for pop items per the field comment; other
    * values are not rejected.
    */
   public void setIsJd(int isJd){
	this.isJd=isJd;
   }
   public int getIsJd(){
	return this.isJd;
   }
   public void setIsSecKill(int isSecKill){
	this.isSecKill=isSecKill;
   }
   public int getIsSecKill(){
	return this.isSecKill;
   }
   public void setJingoScore(int jingoScore){
	this.jingoScore=jingoScore;
   }
   public int getJingoScore(){
	return this.jingoScore;
   }
   public void setLastPromoDiscount(int lastPromoDiscount){
	this.lastPromoDiscount=lastPromoDiscount;
   }
   public int getLastPromoDiscount(){
	return this.lastPromoDiscount;
   }
   public void setLastRate(int lastRate){
	this.lastRate=lastRate;
   }
   public int getLastRate(){
	return this.lastRate;
   }
   public void setManJian(int manJian){
	this.manJian=manJian;
   }
   public int getManJian(){
	return this.manJian;
   }
   public void setManjianNote(String manjianNote){
	this.manjianNote=manjianNote;
   }
   public String getManjianNote(){
	return this.manjianNote;
   }
   public void setMjRate(int mjRate){
	this.mjRate=mjRate;
   }
   public int getMjRate(){
	return this.mjRate;
   }
   /**
    * Like groupId and recHisList, this list stays a single comma-separated string, and no parsing
    * into numbers happens here.
    */
   public void setPriceMonthList(String priceMonthList){
	this.priceMonthList=priceMonthList;
   }
   public String getPriceMonthList(){
	return this.priceMonthList;
   }
   public void setPriceScore(int priceScore){
	this.priceScore=priceScore;
   }
   public int getPriceScore(){
	return this.priceScore;
   }
   /**
    * Flash-sale start and end times are plain strings, so setting them applies no format check and
    * no ordering between start and end.
    */
   public void setPrmEndTime(String prmEndTime){
	this.prmEndTime=prmEndTime;
   }
   public String getPrmEndTime(){
	return this.prmEndTime;
   }
   public void setPrmStartTime(String prmStartTime){
	this.prmStartTime=prmStartTime;
   }
   public String getPrmStartTime(){
	return this.prmStartTime;
   }
   /**
    * Unlike isSecKill and the other int flags, this flag is a String, so readers compare it with
    * "1" rather than 1. A null tag is kept as null.
    */
   public void setPrmTag(String prmTag){
	this.prmTag=prmTag;
   }
   public String getPrmTag(){
	return this.prmTag;
   }
   public void setPromId(int promId){
	this.promId=promId;
   }
   public int getPromId(){
	return this.promId;
   }
   public void setRealPrice(double realPrice){
	this.realPrice=realPrice;
   }
   public double getRealPrice(){
	return this.realPrice;
   }
   /**
    * Rates are mixed as well: realRate, discountRate and appraiseRate are double, while
    * couponRate, lastRate and mjRate are int, so their scales cannot be assumed equal.
    */
   public void setRealRate(double realRate){
	this.realRate=realRate;
   }
   public double getRealRate(){
	return this.realRate;
   }
   public void setRecHisList(String recHisList){
	this.recHisList=recHisList;
   }
   public String getRecHisList(){
	return this.recHisList;
   }
   public void setSalePrice(int salePrice){
	this.salePrice=salePrice;
   }
   public int getSalePrice(){
	return this.salePrice;
   }
   public void setSaleScore(int saleScore){
	this.saleScore=saleScore;
   }
   public int getSaleScore(){
	return this.saleScore;
   }
   public void setSaleTop(int saleTop){
	this.saleTop=saleTop;
   }
   public int getSaleTop(){
	return this.saleTop;
   }
   public void setSkuId(int skuId){
	this.skuId=skuId;
   }
   public int getSkuId(){
	return this.skuId;
   }
   public void setSkuName(String skuName){
	this.skuName=skuName;
   }
   public String getSkuName(){
	return this.skuName;
   }
   /**
    * No lower bound is checked, so a negative stock count is stored as given.
    */
   public void setStockNum(int stockNum){
	this.stockNum=stockNum;
   }
   public int getStockNum(){
	return this.stockNum;
   }
   public void setViewNum(int viewNum){
	this.viewNum=viewNum;
   }
   public int getViewNum(){
	return this.viewNum;
   }
   public void setWeekAvgPrice(int weekAvgPrice){
	this.weekAvgPrice=weekAvgPrice;
   }
   public int getWeekAvgPrice(){
	return this.weekAvgPrice;
   }
   public void setWeekMinPrice(int weekMinPrice){
	this.weekMinPrice=weekMinPrice;
   }
   public int getWeekMinPrice(){
	return this.weekMinPrice;
   }
   /**
    * Last of the 0~5 scores; like the others, it is stored unchecked.
    */
   public void setWillingScore(int willingScore){
	this.willingScore=willingScore;
   }
   public int getWillingScore(){
	return this.willingScore;
   }
}
