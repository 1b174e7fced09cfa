/*
 * Builds a horizontal row of star ImageViews from XML attributes and shows a rating on them. The
 * constructor reads the size, count, drawables and clickable flag, then adds one child per star,
 * each with a click handler. A tap, or a direct setStar call, maps the rating onto filled, half
 * and empty images by child index and stores the whole-star count in mStarCount, which
 * getStarCount returns. Drawables given to the setters only appear on the next setStar call, since
 * existing children keep their images until then.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.plug.deliverystaffplug.R;

public class RatingBarView extends LinearLayout {

    /** 星星间距 */
    private static final int STAR_MARGIN = 15;
    /** 默认星星最大值 */
    private static final int STARS_COUNT_DEFAULT = 5;
    /** 默认星星大小 */
    private static final float STARS_IMAGE_SIZE_DEFAULT = 20;
    /**
     * Read only when getStarImageView sizes each child, which happens in the constructor, so
     * changing it later does not resize existing stars.
     */
    private float starImageSize;
    private int starCount;

    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    private Drawable starEmptyDrawable;


    /**
     * Gates the click handlers; the constructor replaces this initial true with the XML value,
     * which defaults to false.
     */
    boolean mClickable =true;
    /**
     * Whole-star count of the last rating, either truncated from setStar's argument or taken from
     * a tap.
     */
    int mStarCount;

    @Override
    public void setClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Delivery_RatingBarView);
        starImageSize = typedArray.getDimension(R.styleable.Delivery_RatingBarView_starImageSize, STARS_IMAGE_SIZE_DEFAULT);
        starCount = typedArray.getInteger(R.styleable.Delivery_RatingBarView_starsCount, STARS_COUNT_DEFAULT);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.Delivery_RatingBarView_starEmpty);
        starFillDrawable = typedArray.getDrawable(R.styleable.Delivery_RatingBarView_starFill);
        starHalfDrawable = typedArray.getDrawable(R.styleable.Delivery_RatingBarView_starHalf);

        mClickable = typedArray.getBoolean(R.styleable.Delivery_RatingBarView_clickable, false);
        typedArray.recycle();

        // Child order equals star order: child i is star i+1, which both the click handler and
        // setStar rely on.
        for(int i = 0;i < starCount;i++){
            ImageView mImageView = getStarImageView(context, attrs);
            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickable){
                        // Tapping the third star gives index 2, so the rating becomes 3.
                        mStarCount = indexOfChild(v)+1;
                        setStar(mStarCount, true);
                        if(onRatingListener != null){
                            onRatingListener.onRating(bindObject,mStarCount);
                        }
                    }
                }
            });
            addView(mImageView);
        }
    }

    /**
     * 获得星星ImageView
     * @param context  上下文
     * @param attrs    属性集
     * @return  返回星星ImageView
     */
    private ImageView getStarImageView(Context context, AttributeSet attrs) {
        ImageView mImageView = new ImageView(context);
        // The square side is rounded, so 20.4 px becomes 20 px, and the right padding set below is
        // taken from inside this square.
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageSize),Math.round(starImageSize)));//设置大小，合理转换
        mImageView.setPadding(0, 0, STAR_MARGIN, 0);
        mImageView.setImageDrawable(starEmptyDrawable);
        mImageView.setMaxWidth(19); //设置显示的最大宽度
        mImageView.setMaxHeight(19);  //设置显示的最大高度
        return mImageView;
    }

    /*
     *设置选中星星的数量
     * rating 选中星星的数量
     * animation 是否启动动画
     */
    public void setStar(float rating, boolean animation) {
        // Clamps to the range 0 to starCount. A fractional value above the top, such as 5.5 with
        // five stars, becomes exactly 5 and takes the whole-star branch, so the half branch always
        // finds a child at index (int) rating.
        if (rating > starCount){
            rating = starCount;
        }
        if (rating < 0) {
            rating = 0;
        }
        // Truncates, so 3.5 stores 3.
        mStarCount = (int) rating;

        // With five stars and 3.5, children 0 to 2 get the fill image, child 3 the half image and
        // child 4 the empty image.
        if( rating%1 != 0 ){
            for(int i = 0;i < (int)rating;i++){
                ImageView mImageView = (ImageView) this.getChildAt(i);//根据索引获取子视图
                mImageView.setImageDrawable(starFillDrawable);
                if(animation){
                    ScaleAnimation scale = new ScaleAnimation(0,0,1,1);
                    this.getChildAt(i).startAnimation(scale);
                }
            }
            ImageView mHalfImageView = (ImageView) this.getChildAt((int) rating);
            mHalfImageView.setImageDrawable(starHalfDrawable);
            if(animation){
                ScaleAnimation scale = new ScaleAnimation(0,0,1,1);
                this.getChildAt((int) rating).startAnimation(scale);
            }
            for(int i = starCount-1;i >= (int)rating+1;i--){
                ImageView mImageView = (ImageView) this.getChildAt(i);
                mImageView.setImageDrawable(starEmptyDrawable);
            }
        }else{
            // With five stars and 3, children 0 to 2 are filled and 3 to 4 emptied; a rating of 0
            // empties every star.
            for(int i = 0;i < (int)rating;i++){
                ImageView mImageView = (ImageView) this.getChildAt(i);//根据索引获取子视图
                mImageView.setImageDrawable(starFillDrawable);
                if(animation){
                    ScaleAnimation scale = new ScaleAnimation(0,0,1,1);
                    this.getChildAt(i).startAnimation(scale);
                }
            }
            for(int i = starCount-1;i >= rating;i--){
                ImageView mImageView = (ImageView) this.getChildAt(i);
                mImageView.setImageDrawable(starEmptyDrawable);
            }
        }
    }

    public int getStarCount(){
        return mStarCount;
    }

    public void setStarCount(int starCount) {
    }

    //填充星星图标
    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }
    //星星空白图标
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }
    //星星大小
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    /**
     * Passed unchanged to the listener on each tap, so the caller can tell which item was rated.
     */
    Object bindObject;//用于点击事件传递数据
    public void setBindObject(Object bindObject){
        this.bindObject = bindObject;
    }

    OnRatingListener onRatingListener;
    public void setOnRatingListener(OnRatingListener onRatingListener){
        this.onRatingListener = onRatingListener;
    }

    //点击事件接口
    public interface OnRatingListener{
        /**
         * Called after the stars are redrawn, with the bound object and the one-based count of the
         * tapped star.
         */
        void onRating(Object object,int count);
    }


    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }
}
