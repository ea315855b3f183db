/*
 * Holds one review shown on a detail page. It has fields for reviews from two sources, told apart
 * by src, plus reply and topic fields. Most accessors store and return values unchanged, with
 * these exceptions: price maps "0" to a placeholder, the creation time loses its trailing seconds,
 * the rating is rounded to two decimals, bare image ids become full file-server links, and the
 * grade is cut to three characters. It is Serializable, so field changes affect its serialized
 * form.
 */
package com.garvinex.locoso.revise.android.bin;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 点评BEAN，封装详情点评数据
 */
public class ReviewBean implements Serializable {

	/**
	 * Fixed version id. Changing it makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 6553L;

    /**
     * Defaults to the placeholder text, which getPrice also returns for "0".
     */
    private String price = "暂无";

    private int src = 0;// 0, 乐圈1,大众点评
	/** 点评编号 */
	private String review_id = null;
	/** 用户名 */
	private String user_nickname = null;
	/** 点评时间 */
	private String created_time = null;
	/** 内容 */
	private String text_excerpt = null;
	/** 点评等级 */
	private float review_rating = 0;
	/** 点评图片 */
	private String rating_img_url = null;
	/** 点评图片(小图片) */
	private String rating_s_img_url = null;
	/** 点评图片对应的 产品 评分 */
	private int product_rating = 0;
	/** 点评图片对应的 装饰 评分 */
	private int decoration_rating = 0;
	/** 点评图片对应的 服务 评分 */
	private int service_rating = 0;
	/** 点评查看链接 */
	private String review_url = null;

	// lecircle需要的字段
	private Long id;

	private String forwardNum;

	private String against;

	private String autitude;

	private String topicId;

	private String commentsId;

	private String reviewer;

	private String atWho;

	private String atWhoId;

	private String isAnno;

	private String parentId;

	private String support;

	private String imgUrl;

	private String smallImg;

	private String grade;

	private int status;// 0未读，1已读

	private Long reviewerId;

	private String imageUrl;

    public String getPrice()
    {
        // Only the exact string "0" is replaced. Null and other values, such as "0.0", come back
        // as stored.
        return "0".equals(price)?"暂无":price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getReview_id()
    {
        return review_id;
    }

    public void setReview_id( String review_id )
    {
        this.review_id = review_id;
    }

    public String getUser_nickname()
    {
        return user_nickname;
    }

    public void setUser_nickname( String user_nickname )
    {
        this.user_nickname = user_nickname;
    }

    public String getCreated_time()
    {
        return created_time;
    }

    public void setCreated_time( String created_time )
    {
        // A null argument leaves the current value in place.
        if ( created_time != null )
        {
            this.created_time = created_time.trim();
            int lastIndex = created_time.lastIndexOf( ":" );
            // Index 15 separates a full date-time from a bare time. In yyyy-MM-dd HH:mm:ss the
            // last colon is at index 16, so the result becomes yyyy-MM-dd HH:mm. In HH:mm:ss the
            // last colon is at index 5, so the value is only trimmed.
            if ( lastIndex > 15 )
            {

                this.created_time = created_time.substring( 0, lastIndex );
            }
        }
    }

    public String getText_excerpt()
    {
        return text_excerpt;
    }

    public void setText_excerpt( String text_excerpt )
    {
        this.text_excerpt = text_excerpt;
    }

    public float getReview_rating()
    {
        // Positive values are rounded half-up to two places, e.g. 3.456f gives 3.46f. Zero and
        // negative values come back unchanged.
        return review_rating > 0 ? new BigDecimal( review_rating ).setScale( 2,
                BigDecimal.ROUND_HALF_UP ).floatValue() : review_rating;
    }

    public void setReview_rating( float review_rating )
    {
        this.review_rating = review_rating;
    }

    public String getRating_img_url()
    {
        return rating_img_url;
    }

    public void setRating_img_url( String rating_img_url )
    {
        this.rating_img_url = rating_img_url;
    }

    public String getRating_s_img_url()
    {
        return rating_s_img_url;
    }

    public void setRating_s_img_url( String rating_s_img_url )
    {
        this.rating_s_img_url = rating_s_img_url;
    }

    public int getDecoration_rating()
    {
        return decoration_rating;
    }

    public int getProduct_rating()
    {
        return product_rating;
    }

    public void setProduct_rating( int product_rating )
    {
        this.product_rating = product_rating;
    }

    public void setDecoration_rating( int decoration_rating )
    {
        this.decoration_rating = decoration_rating;
    }

    public int getService_rating()
    {
        return service_rating;
    }

    public void setService_rating( int service_rating )
    {
        this.service_rating = service_rating;
    }

    public String getReview_url()
    {
        return review_url;
    }

    public void setReview_url( String review_url )
    {
        this.review_url = review_url;
    }

    public int getSrc()
    {
        return src;
    }

    public void setSrc( int src )
    {
        this.src = src;
    }

    public String getCommentsId()
    {
        return commentsId;
    }

    public void setCommentsId( String commentsId )
    {
        this.commentsId = commentsId;
    }

    public String getAgainst()
    {
        return against;
    }

    public void setAgainst( String against )
    {
        this.against = against;
    }

    public String getAtWho()
    {
        return atWho;
    }

    public void setAtWho( String atWho )
    {
        this.atWho = atWho;
    }

    public String getAtWhoId()
    {
        return atWhoId;
    }

    public void setAtWhoId( String atWhoId )
    {
        this.atWhoId = atWhoId;
    }

    public String getAutitude()
    {
        return autitude;
    }

    public void setAutitude( String autitude )
    {
        this.autitude = autitude;
    }

    public String getForwardNum()
    {
        return forwardNum;
    }

    public void setForwardNum( String forwardNum )
    {
        this.forwardNum = forwardNum;
    }

    public String getIsAnno()
    {
        return isAnno;
    }

    public void setIsAnno( String isAnno )
    {
        this.isAnno = isAnno;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId( String parentId )
    {
        this.parentId = parentId;
    }

    public String getSupport()
    {
        return support;
    }

    public void setSupport( String support )
    {
        this.support = support;
    }

    public String getTopicId()
    {
        return topicId;
    }

    public void setTopicId( String topicId )
    {
        this.topicId = topicId;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public String getSmallImg( String width, String height )
    {
        // With no image, null is returned and the cached smallImg is left as it was.
        if ( TextUtils.isEmpty( getImgUrl() ) )
            return null;
        else
        {
            // Only file-server links take size parameters. Their stored form already ends in an id
            // query, so width and height are joined with &: width 100 and height 80 add
            // &width=100&height=80. Other links are returned unchanged.
            if ( getImgUrl().startsWith(
                    "http://img.example/fileserver/diskaccess.do" ) )
                smallImg = getImgUrl() + "&width=" + width + "&height="
                        + height;
            else
                smallImg = getImgUrl();
        }
        // The result is also kept in smallImg, so that field holds the last size requested.
        return smallImg;
    }

    public void setImgUrl( String imgUrl )
    {
        if ( imgUrl != null )
            if ( imgUrl.contains( "http://" ) )
                this.imgUrl = imgUrl;
            else if ( TextUtils.isEmpty( imgUrl ) || imgUrl.equals( "null" ) )
                ;
            else
                this.imgUrl = "http://img.example/fileserver/diskaccess.do?id="
                        + imgUrl;
    }

	public String getGrade() {
    	
		// Keeps at most three characters without rounding, so "4.75" becomes "4.7".
		return grade.length() > 3 ? grade.substring(0, 3) : grade;
	}

    public void setGrade( String grade )
    {
        this.grade = grade;
    }

}
