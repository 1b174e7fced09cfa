/*
 * Wraps one RecommendDto in a plain bean; the field stays null until setRecommendDto is called.
 */
package com.jd.plug.deliverystaffplug.model;

public class Data {
    private RecommendDto recommendDto;
    public void setRecommendDto(RecommendDto recommendDto){
        this.recommendDto=recommendDto;
    }
    public RecommendDto getRecommendDto(){
        return this.recommendDto;
    }
}
