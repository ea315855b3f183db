package com.garvinex.locoso.revise.android.bin;

import android.graphics.Bitmap;

/**
 *自由行产品信息
 */
public class TravelSearchInfo {
	
	//产品id
	private String id;
	//产品标题
	private String title;
	//产品的游玩天数
	private String days;
	//报价
	private String price;
	//出发地
	private String tour_date;
	//产品图库
	private String images;
    //图片
    private Bitmap bitmap;
    	
    public Bitmap getBitmap() {
    	return bitmap;
    }
    
    public void setBitmap(Bitmap bitmap) {
    	this.bitmap = bitmap;
    }
    
    /**
     * Clears the text fields but keeps the bitmap, which must be released separately.
     */
    public void destoryData() {
    	this.id = null;
    	this.title = null;
    	this.days = null;
    	this.price = null;
    	this.tour_date = null;
    	this.images = null;
    }
	
    /**
     * id
     * 
     * @return id
     */
	public String getId()
    {
        return id;
    }

    /**
     * id
     * 
     *@param id  id
     */
    public void setId( String id )
    {
        this.id = id;
    }

    /**
     * 标题
     * 
     * @return title
     */
    public String getTitle() {
		return title;
	}

    /**
     * 标题
     * 
     *@param title  标题
   */
	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * 天数
     * 
     * @return days
     */
	public String getDays() {
		return days;
	}

    /**
     * 天数
     * 
     *@param days 天数
     */
	public void setDays(String days) {
		this.days = days;
	}

    /**
     * 价格
     * 
     * @return price
     */
	public String getPrice() {
		return price;
	}

    /**
     * 价格
     * 
     *@param price 价格
   */
	public void setPrice(String price ) {
		// A null price throws inside the try and again in the catch, so null is rejected with
		// NullPointerException.
		try{
			// Whole numbers are stored in normalized form, e.g. " 0120 " becomes "120".
			int int_price = Integer.parseInt(price.trim());
			this.price = String.valueOf(int_price); 
		}catch(Exception e){
			// Decimal text loses a fraction of zeros only, e.g. "199.00" becomes "199", while
			// "19.5" stays "19.5".
			int lastPointIndex = price.lastIndexOf(".");
			if(lastPointIndex > 0 && price.substring(lastPointIndex + 1).trim().matches("0*")){
				this.price = price.substring(0, lastPointIndex);
			}else{
				this.price = price;
			}
		}
	}

    /**
     * 出发地
     * 
     * @return tour_date 出发地
     */
	public String getTour_date() {
		return tour_date;
	}

	 /**
     * 出发地
     * 
     *@param tour_date 出发地
     */
	public void setTour_date(String tour_date) {
		this.tour_date = tour_date;
	}

	 /**
     * 获取图片轮换地址
     * 
     * @return images 图片轮换地址
     */
	public String getImages() {
		return images;
	}

	 /**
     * 图片轮换地址
     * 
     *@param images 图片轮换地址
     */
	public void setImages(String images) {
		this.images = images;
	} 
}
