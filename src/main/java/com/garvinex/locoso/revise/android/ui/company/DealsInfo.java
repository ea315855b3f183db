/*
 * Holds one offer parsed from the server, as public string and int fields with getters and
 * setters. Every string field except type starts as an empty string. The setters store values
 * unchanged, except the two image-URL setters, which turn a bare file id into a file-server
 * address.
 */
package com.garvinex.locoso.revise.android.ui.company;

public class DealsInfo
{
	/**
	 * The only field with no default, so getType returns null until setType is called.
	 */
	public String type;
	public String DealId="";
	public String Title="";
	public String Description="";
	public String Price="";
	public String CurrentPrice="";
	public String ID="";
	public String PurchaseCount="";
	public String PublishDate="";
	public String Details="";
	public String PurchaseDeadline="";
	public String ImageUrl="";
	public String sImageUrl="";
	/**
	 * The flag fields default to 0 and store whatever value the caller passes.
	 */
	public int isPopular=0;
	public int isReservation=0;
	public int isRefundable=0;
	public String Notice="";
	public String dealUrl="";
	public String dataFrom="";
	public String h5_url="";
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	//wap url
	public String getH5Url()
	{
		return h5_url;
	}
	public void setH5Url(String Url)
	{
		h5_url = Url;
	}
	//dataFrom
	public String getDataFrom()
	{
		return dataFrom;
	}
	public void setDataFrom(String from)
	{
		dataFrom = from;
	}
	//商家团购URL
	public void setDealUrl(String Url)
	{
		dealUrl = Url;
	}
	public String getDealUrl()
	{
		return dealUrl;
	}
	//团购id
	public void SetDealId(String id)
	{
		DealId=id;
	}
	public String getDealId()
	{
		return DealId;
	}
	//当前价格 
	public void SetCurrentPrice(String CurrentPrice)
	{
		this.CurrentPrice=CurrentPrice;
	}
	public String getCurrentPrice()
	{
		return CurrentPrice;
	}
	//商品标题  
	public void SetTitle(String Title)
	{
		this.Title=Title;
	}
	public String getTitle()
	{
		return Title;
	}
	//团购描述
	public void SetDescription(String Description)
	{
		this.Description=Description;
	}
	public String getDescription()
	{
		return Description;
	}
	//正常价格
	public void SetPrice(String Price)
	{
		this.Price=Price;
	}
	public String getPrice()
	{
		return Price;
	}
	//商家团购商品ID
	public void SetID(String id)
	{
		ID=id;
	}
	public String getID()
	{
		return ID;
	}
	//已买个数
	public void SetPurchaseCount(String PurchaseCount)
	{
		this.PurchaseCount=PurchaseCount;
	}
	public String getPurchaseCount()
	{
		return PurchaseCount;
	}
	//开始时间
	public void SetPublishDate(String PublishDate)
	{
		this.PublishDate=PublishDate;
	}
	public String getPublishDate()
	{
		return PublishDate;
	}
	//商品描述
	public void SetDetails(String Details)
	{
		this.Details=Details;
	}
	public String getDetails()
	{
		return Details;
	}
	//结束时间
	public void SetPurchaseDeadline(String PurchaseDeadline)
	{
		this.PurchaseDeadline=PurchaseDeadline;
	}
	public String getPurchaseDeadline()
	{
		return PurchaseDeadline;
	}
	//原始URL地址
	public void SetImageUrl(String ImageUrl)
	{
		if(ImageUrl!=null)
		{
			if(ImageUrl.indexOf("http://")!=-1||ImageUrl.indexOf("https://")!=-1)
			{
				this.ImageUrl=ImageUrl;
			}
			else if(ImageUrl!=null&&!"".equals(ImageUrl)&&!"null".equalsIgnoreCase(ImageUrl))
			{
				this.ImageUrl="http://files.example/fileserver/diskaccess.do?id="+ImageUrl;
			}
			else
			{
				this.ImageUrl=null;
			}
		}
	}
	public String getImageUrl()
	{
		return ImageUrl;
	}
	//缩略图url
	public void SetsImageUrl(String sImageUrl)
	{
		// Uses the same scheme check as SetImageUrl, but any other non-null text, even empty or
		// "null", is appended to the file-server address; null leaves the field unchanged.
		if(sImageUrl!=null)
		{
			if(sImageUrl.indexOf("http://")!=-1||sImageUrl.indexOf("https://")!=-1)
			{
				this.sImageUrl=sImageUrl;
			}
			else if(sImageUrl!=null)
			{
				this.sImageUrl="http://files.example/fileserver/diskaccess.do?id="+sImageUrl;
			}
		}
	}
	public String getsImageUrl()
	{
		return sImageUrl;
	}
	//热销量
	public void SetisPopular(int isPopular)
	{
		this.isPopular=isPopular;
	}
	public int getisPopular()
	{
		return isPopular;
	}
	//可预约   
	public void SetisReservation(int isReservation)
	{
		this.isReservation=isReservation;
	}
	public int getisReservation()
	{
		return isReservation;
	}
	//可退款
	public void SetisRefundable(int isRefundable)
	{
		this.isRefundable=isRefundable;
	}
	public int getisRefundable()
	{
		return isRefundable;
	}
	//温馨提示
	public void SetNotice(String Notice)
	{
		this.Notice=Notice;
	}
	public String getNotice()
	{
		return Notice;
	}
}
