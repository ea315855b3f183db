/*
 * Holds the data for a home screen: the current city, city lists, keys, main config, ads,
 * provinces and models. Apart from one setter, everything is plain get and set. setModelArray also
 * rebuilds homeModelArray, keeping only the models whose getIsShow is true.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.ArrayList;
import java.util.List;

public class HomeData extends Status
{
	private City city;
	private List<City> cityList;
	/**
	 * A nested list, one inner list of cities per group, filled entirely by the caller.
	 */
	private List<List<City>> proCityList;
	private List<String> city_keys;
	private BeanMainConfig beanMainConfig;
	private ModelArray homeModelArray;
	private AdsArray adsArray;
	private ProvinceArray provinceArray;
	private ModelArray modelArray;
	
	public City getCity()
	{
		return city;
	}
	public void setCity(City city)
	{
		this.city = city;
	}
	public List<City> getCityList()
	{
		return cityList;
	}
	public void setCityList(List<City> cityList)
	{
		this.cityList = cityList;
	}

	public List<List<City>> getProCityList()
	{
		return proCityList;
	}
	public void setProCityList(List<List<City>> proCityList)
	{
		this.proCityList = proCityList;
	}

	public List<String> getCity_keys()
	{
		return city_keys;
	}
	public void setCity_keys(List<String> city_keys)
	{
		this.city_keys = city_keys;
	}
	public BeanMainConfig getBeanMainConfig() {
		return beanMainConfig;
	}
	public void setBeanMainConfig(BeanMainConfig beanMainConfig) {
		this.beanMainConfig = beanMainConfig;
	}
	
	public ModelArray getHomeModelArray() {
		return homeModelArray;
	}
	public void setHomeModelArray(ModelArray homeModelArray) {
		this.homeModelArray = homeModelArray;
	}
	public AdsArray getAdsArray() {
		return adsArray;
	}
	public void setAdsArray(AdsArray adsArray) {
		this.adsArray = adsArray;
	}
	public ProvinceArray getProvinceArray() {
		return provinceArray;
	}
	public void setProvinceArray(ProvinceArray provinceArray) {
		this.provinceArray = provinceArray;
	}
	public ModelArray getModelArray() {
		return modelArray;
	}
	public void setModelArray(ModelArray modelArray) {
		this.modelArray = modelArray;
		// Every call overwrites homeModelArray, including with null. So order matters: a
		// setHomeModelArray call made before this one is lost, while one made after it is kept.
		homeModelArray = findHomeModels(modelArray);
	}

    /**
     * Returns null when data is null, when its list is null, or when no model is marked as shown.
     * Otherwise it returns a new ModelArray holding the shown models in their original order; for
     * example, flags true, false, true give a list of two models.
     */
    private ModelArray findHomeModels(ModelArray data)
    {
        if (data != null && data.getDatas() != null)
        {
            List<Model> models = data.getDatas();
            int len = data.getDatas().size();
            
            List<Model> homeModels = new ArrayList<Model>();
            for (int i = 0; i < len; i++)
            {
                if(models.get(i).getIsShow())
                {
                	homeModels.add(models.get(i));
                }
            }
            if (homeModels.size() > 0)
            {
                ModelArray result = new ModelArray();
                result.setDatas(homeModels);
                return result;
            }
        }
        return null;
    }
}
