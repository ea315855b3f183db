/*
 * Carries one company's detail record, mostly as plain getter and setter pairs, plus a few
 * accessors that derive values. The image setters turn bare ids into file-server URLs, and
 * getSmallImg relies on that prefix to add size parameters. getDistanceStr formats getDistance,
 * which measures from a caller's position to the stored gLat/gLng pair. Several getters substitute
 * defaults for null (name, categorie, address), and getWebSite, getGrade and getSmallImg reshape
 * stored values on read, with getWebSite and getSmallImg writing their result back into fields.
 */
package com.garvinex.locoso.revise.android.bin;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.util.DistanceUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class BeanCompanyDetailInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	String regions;
	String ryEntGrades;
	String reviewerId;
	String reviewer;
	String CName;
	String dataFrom ;
	String smallImg ;
	


	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	String cityName;
	String businessIssue;
	List<CompanyCouponBean> ryEntCoupons;
	/**
	 * Each CBean field pairs with the int count next to it; the counts start at 0 and are set
	 * independently of the beans.
	 */
	CBean dpcoupon;
	int dpcouponnum;
	CBean dpgroup;
	int dpgroupnum;

	/**
	 * Starts as "" rather than null, as does from further down.
	 */
	String coupon_types = "";

	public String getCoupon_types() {
		return coupon_types;
	}

	public void setCoupon_types(String coupon_types) {
		this.coupon_types = coupon_types;
	}


	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public String getDataFrom() {
		return dataFrom;
	}
	
	List<ShopImage> listShop;
	

	public void setListShop(List<ShopImage> listShop) {
		this.listShop = listShop;
	}

	public List<ShopImage> getListShop() {
		return listShop;
	}
	
	HashMap<String, List<BeanDataFroms>> dataFromMap;

	public void setDataFromMap(HashMap<String, List<BeanDataFroms>> dataFromMap) {
		this.dataFromMap = dataFromMap;
	}

	public HashMap<String, List<BeanDataFroms>> getDataFromMap() {
		return dataFromMap;
	}

	public void setPromotionsUrl(String promotionsUrl) {
		this.promotionsUrl = promotionsUrl;
	}

	public String getPromotionsUrl() {
		return promotionsUrl;
	}
	

	public String getPromotions() {
		return promotions;
	}

	public void setPromotions(String promotions) {
		this.promotions = promotions;
	}


	public void setBusinessIssue(String businessIssue) {
		this.businessIssue = businessIssue;
	}

	public String getBusinessIssue() {
		return businessIssue;
	}

	// 促销，　推荐，　热词
	String promotions;
	String promotionsUrl;

	List<Commend> recommends_Data;
	List<BeanSearchMainAll> hotCategorie_Data;

	String options;

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	String from = "";

	public List<Commend> getRecommends_Data() {
		return recommends_Data;
	}

	public void setRecommends_Data(List<Commend> recommends_Data) {
		this.recommends_Data = recommends_Data;
	}

	public List<BeanSearchMainAll> getHotCategorie_Data() {
		return hotCategorie_Data;
	}

	public void setHotCategorie_Data(
			List<BeanSearchMainAll> hotCategorie_Data) {
		this.hotCategorie_Data = hotCategorie_Data;
	}

	/**
	 * Passes longitude before latitude to DistanceUtil.getDistance, the reverse of this method's
	 * own parameter order, and measures only to gLat/gLng. Unset coordinates are 0.0, so the
	 * distance is then taken to that point.
	 */
	public double getDistance(double ownLat, double ownLng) {
		double value = DistanceUtil.getDistance(ownLng, ownLat, getgLng(),
				getgLat());
		return value;
	}


	/**
	 * Values above 1000 are divided by 1000 and formatted with one optional decimal plus "km", so
	 * 2345 gives "2.3km". Other values are truncated to an int plus "m", so 999.9 gives "999m" and
	 * exactly 1000 gives "1000m".
	 */
	public String getDistanceStr(double ownLat, double ownLng) {
		double value = getDistance(ownLat, ownLng);
		DecimalFormat df = new DecimalFormat(".#");
		String valueStr = null;
		valueStr = value > 1000 ? df.format(value / 1000d) + "km" : (int) value
				+ "m";
		return valueStr;
	}





	int vip;

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getVip() {
		return vip;
	}

	public List<HashMap<String, String>> getProducts() {
		return Products;
	}

	public void setProducts(List<HashMap<String, String>> products) {
		Products = products;
	}

	/**
	 * Null until setProducts runs, so getProducts can return null.
	 */
	List<HashMap<String, String>> Products = null;

	public String getCategorieName() {
		return categorieName;
	}

	public void setCategorieName(String categorieName) {
		this.categorieName = categorieName;
	}

	String categorieName;

	/**
	 * This overload stores the float directly; setGrade(Double) below reaches the same field by
	 * parsing text.
	 */
	public void setGrade(float grade) {
		this.grade = grade;
	}

	private String webSite;// 公司网址

	String isAtt;

	public String getIsAtt() {
		return isAtt;
	}

	public void setIsAtt(String isAtt) {
		this.isAtt = isAtt;
	}

	public String getWebSite() {
		if (null != webSite && !"".equals(webSite.trim())
				&& !webSite.startsWith("http://")
				&& !webSite.startsWith("https://")) {
			webSite = "http://" + webSite;
		}
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	/**
	 * Two coordinate pairs, b and g, are kept separately and default to 0.0; getDistance reads
	 * only the g pair.
	 */
	double bLat = 0.0;
	double bLng = 0.0;
	double gLat = 0.0;

	public double getbLat() {
		return bLat;
	}

	public void setbLat(double bLat) {
		this.bLat = bLat;
	}

	public double getbLng() {
		return bLng;
	}

	public void setbLng(double bLng) {
		this.bLng = bLng;
	}

	public double getgLat() {
		return gLat;
	}

	public void setgLat(double gLat) {
		this.gLat = gLat;
	}

	public double getgLng() {
		return gLng;
	}

	public void setgLng(double gLng) {
		this.gLng = gLng;
	}

	double gLng = 0.0;
	String address;
	/**
	 * Text forms of coordinates, independent of the double fields; nothing here parses one into
	 * the other.
	 */
	String BLatLng;

	public String getBLatLng() {
		return BLatLng;
	}

	public void setBLatLng(String bLatLng) {
		BLatLng = bLatLng;
	}

	public String getCName() {
		return CName;
	}

	public void setCName(String cName) {
		CName = cName;
	}

	public String getGLatLng() {
		return GLatLng;
	}

	public void setGLatLng(String gLatLng) {
		GLatLng = gLatLng;
	}

	String GLatLng;

	public String getAddress() {
		// A null address reads as a fixed placeholder message; an empty string is returned as is.
		return address == null ? "暂未搜索到地址" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	String categorie;
	String categories;
	String city;
	String details;
	String email;
	float grade;
	String id;
	String imageUrl; // 公司图标
	String img;
	String insertTime;
	String intro;
	int isCoupon = 0;
	String latLng;
	String mobile;
	String name;
	String oId;
	String operUser;
	String spare1;
	String spare2;
	String spare3;
	String spare4;
	String tel;

	/**
	 * Null reads as "" so callers can concatenate or compare without a null check; getName does
	 * the same.
	 */
	public String getCategorie() {
		return categorie == null ? "" : categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * A positive grade goes through BigDecimal of the float's exact value and is rounded to two
	 * places half-up, so 4.567f gives 4.57. Zero or negative values are returned unrounded.
	 */
	public float getGrade() {
		if (grade > 0f) {
			BigDecimal b = new BigDecimal(grade);
			float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

			return f1;
		} else {
			return grade;
		}

	}

	/**
	 * Converts the Double through its text form, so 3.5 becomes "3.5" and then 3.5f. A null
	 * argument becomes "null", which parseFloat rejects with NumberFormatException.
	 */
	public void setGrade(Double grade) {
		this.grade = Float.parseFloat(grade + "");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// 公司图标
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Returns null when img is null or empty. Only an img starting with the file-server prefix, as
	 * setImg builds from a bare id, gets size parameters appended; for example width "100" and
	 * height "80" add "&width=100&height=80". Other URLs pass through unchanged. The result is
	 * also stored in smallImg, overwriting the value from the previous call.
	 */
	public String getSmallImg(String width, String height) {
		if(TextUtils.isEmpty(getImg())){
			return null;
		}
		if (getImg().startsWith("http://img.example/fileserver/diskaccess.do")) {
			smallImg = getImg() + "&width=" + width
					+ "&height=" + height;
		} else {
			smallImg = getImg();
		}
		return smallImg;
	}

	public String getImg() {
		return img;
	}

	/**
	 * Follows the same rule as AttentionCompanyDatasBean.setImg, except that the literal text
	 * "null" is also ignored. Values containing a scheme are stored as given, other non-empty ids
	 * get the file-server prefix, and null, empty or "null" leave img unchanged.
	 */
	public void setImg(String img) {
		if (img != null) {
			if (img.contains("http://") || img.contains("https://")) {
				this.img = img;
			} else if (!TextUtils.isEmpty(img) && !img.equals("null")) {
				String imgurl = "http://img.example/fileserver/diskaccess.do?id=";
				this.img = imgurl + img;
			}
		}

	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public String getLatLng() {
		return latLng;
	}

	public void setLatLng(String latLng) {
		this.latLng = latLng;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getoId() {
		return oId;
	}

	public void setoId(String oId) {
		this.oId = oId;
	}

	public String getOperUser() {
		return operUser;
	}

	public void setOperUser(String operUser) {
		this.operUser = operUser;
	}

	public String getRegions() {
		return regions;
	}

	public void setRegions(String regions) {
		this.regions = regions;
	}

	public List<CompanyCouponBean> getRyEntCoupons() {
		return this.ryEntCoupons;
	}

	public void setRyEntCoupons(List<CompanyCouponBean> ryEntCoupons) {
		this.ryEntCoupons = ryEntCoupons;
	}

	public String getRyEntGrades() {
		return ryEntGrades;
	}

	public void setRyEntGrades(String ryEntGrades) {
		this.ryEntGrades = ryEntGrades;
	}

	public String getSpare1() {
		return spare1;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	public String getSpare2() {
		return spare2;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}

	public String getSpare3() {
		return spare3;
	}

	public void setSpare3(String spare3) {
		this.spare3 = spare3;
	}

	public String getSpare4() {
		return spare4;
	}

	public void setSpare4(String spare4) {
		this.spare4 = spare4;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public List<String> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<String> coupons) {
		this.coupons = coupons;
	}

	List<String> coupons = null;

	/**
	 * The fields from here down hold a review record as text with lower-case accessor names such
	 * as settopicId. No method mixes them with the company fields above, apart from imageUrl,
	 * which setimageUrl shares with setImageUrl.
	 */
	List<ReviewBean> comments = null;
	String topicId;
	String support;
	String status;
	String isAnno;
	String forwardNum;
	String createTime;
	String content;
	String autitude;
	String atWhoId;
	String commentsId;
	String against;
	String atWho;

	public void settopicId(String data) {
		topicId = data;
	}

	public String gettopicId() {
		return topicId;
	}

	public void setsupport(String data) {
		support = data;
	}

	public String getsupport() {
		return support;
	}

	public void setstatus(String data) {
		status = data;
	}

	public String getstatus() {
		return status;
	}

	public void setreviewerId(String data) {
		reviewerId = data;
	}

	public String getreviewerId() {
		return reviewerId;
	}

	public void setreviewer(String data) {
		reviewer = data;
	}

	public String getreviewer() {
		return reviewer;
	}

	String parentId;

	public void setparentId(String data) {
		parentId = data;
	}

	public String getparentId() {
		return parentId;
	}

	public void setisAnno(String data) {
		isAnno = data;
	}

	public String getisAnno() {
		return isAnno;
	}

	public void setimageUrl(String data) {

		if (data != null) {
			if (data.contains("http://")) {
				this.imageUrl = data;
			} else if (!TextUtils.isEmpty(data)) {
				String imgurl = "http://img.example/fileserver/diskaccess.do?id=";
				this.imageUrl = imgurl + data;
			}
		}

	}

	/**
	 * Reads the same field as getImageUrl.
	 */
	public String getimageUrl() {
		return imageUrl;
	}

	public void setforwardNum(String data) {
		this.forwardNum = data;
	}

	public String getforwardNum() {
		return forwardNum;
	}

	public void setcreateTime(String data) {
		createTime = data;
	}

	public String getcreateTime() {
		return createTime;
	}

	public void setcontent(String data) {
		content = data;
	}

	public String getcontent() {
		return content;
	}

	public void setautitude(String data) {
		autitude = data;
	}

	public String getautitude() {
		return autitude;
	}

	public void setatWhoId(String data) {
		atWhoId = data;
	}

	public String getatWhoId() {
		return atWhoId;
	}

	public void setCommentsId(String data) {
		commentsId = data;
	}

	public String getCommentsId() {
		return commentsId;
	}

	public void setagainst(String data) {
		against = data;
	}

	public String getagainst() {
		return against;
	}

	public void setatWho(String data) {
		atWho = data;
	}

	public String getatWho() {
		return atWho;
	}

	public CBean getDpgroup() {
		return dpgroup;
	}

	public void setDpgroup(CBean dpgroup) {
		this.dpgroup = dpgroup;
	}

	public CBean getDpcoupon() {
		return dpcoupon;
	}

	public void setDpcoupon(CBean dpcoupon) {
		this.dpcoupon = dpcoupon;
	}

	public int getDpgroupnum() {
		return dpgroupnum;
	}

	public void setDpgroupnum(int dpgroupnum) {
		this.dpgroupnum = dpgroupnum;
	}

	public int getDpcouponnum() {
		return dpcouponnum;
	}

	public void setDpcouponnum(int dpcouponnum) {
		this.dpcouponnum = dpcouponnum;
	}

	public List<ReviewBean> getComments() {
		return comments;
	}

	public void setComments(List<ReviewBean> comments) {
		this.comments = comments;
	}

}
