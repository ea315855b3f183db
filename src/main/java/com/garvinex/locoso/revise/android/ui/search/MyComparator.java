/*
 * Orders search results for sorting, with the integer which choosing one rule: name relevance
 * against the query text Matching (modes 11, 12 and 13, for list items), distance from a fixed
 * point (mode 1) or a numeric grade (mode 2), both for detail beans, and a grade parsed from text
 * (mode 21, for list items). Mode 1 needs the coordinate constructor and the relevance modes need
 * the Matching constructor; otherwise those fields keep their defaults. A negative result puts the
 * first argument earlier.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.util.DistanceUtil;

import java.util.Comparator;

public class MyComparator implements Comparator<Object> {
	/**
	 * Selects the ordering rule; a value that no branch matches leaves every comparison at 0.
	 */
	int which = 0;
	/**
	 * Query text for the relevance modes. If left empty, every name contains it, so all three
	 * relevance modes take their both-contain branch for every pair of non-empty names.
	 */
	String Matching = "";
	int id = 0;
	/**
	 * 经度
	 */
	double lon;

	/**
	 * 纬度
	 */
	double lat;

	/**
	 * Used for distance ordering; lon and lat are the reference point that every item's distance
	 * is measured from.
	 */
	public MyComparator(double lon, double lat, int which) {
		this.lon = lon;
		this.lat = lat;
		this.which = which;
	}

	public MyComparator(int which) {
		this.which = which;
	}

	public MyComparator(int which, String Matching) {
		this.which = which;
		this.Matching = Matching;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		int flag = 0;
		// Mode 11: empty names sort before non-empty ones, then names that contain the query sort
		// before names that do not.
		if (which == 11) {
			BeanSearchCompanyListItem c1 = (BeanSearchCompanyListItem) arg0;
			BeanSearchCompanyListItem c2 = (BeanSearchCompanyListItem) arg1;

			String q1 = c1.getName();
			String q2 = c2.getName();

			if (q1.equals(q2)) {// 字符串一样，不用比较。
				flag = 0;
			} else if (TextUtils.isEmpty(q1) && TextUtils.isEmpty(q2)) {// q1与q2为空
				flag = 0;
			} else if (TextUtils.isEmpty(q1)) {// q1为空
				flag = -1;
			} else if (TextUtils.isEmpty(q2)) {// q2为空
				flag = 1;
			} else {
				// When both names match, the shorter one is closer to the query and sorts first.
				// Example with Matching "ab": "abc" (length 3) against "xabyz" (length 5) gives
				// -1.
				if (q2.contains(Matching) && q1.contains(Matching)) {// q1,q2都包含匹配字符序列，按长度比较
					int l2 = q2.length();
					int l1 = q1.length();
					if (l2 > l1) {//q2的长度要大于q1。
						flag = -1;
					} else if (l2 < l1) {
						flag = 1;
					} else {//q1,q2长度相等
						// substring(0, 1) needs a non-empty Matching. q1 and q2 are non-empty here
						// because the empty cases were settled above.
						if (!TextUtils.isEmpty(Matching)) {
							String a = Matching.substring(0, 1);//a为匹配字符串的第一个字
							String a1 = q1.substring(0, 1);//a1为q1的第一个字
							String a2 = q2.substring(0, 1);//a2为q2的第一个字,
							// Equal when both or neither start with that character.
							if (a.equals(a1) && !a.equals(a2)) {// 以该字开头的排前。
								flag = -1;
							} else if (a.equals(a2) && !a.equals(a1)) {
								flag = 1;
							} else {
								flag = 0;
							}
						} else {
							flag = 0;
						}
					}
				} else {
					// Only one name matches, so it sorts first; when neither matches, plain String
					// order applies.
					if (q1.contains(Matching)) {// q1包含了匹配字符序列
						flag = -1;
					} else if (q2.contains(Matching)) {// q2包含了匹配字符序列
						flag = 1;
					} else {// 直接比较字符串
						flag = q1.compareTo(q2);
					}
				}
			}
		} else if (which == 13) {
			// Mode 13: arguments that are not list items leave flag at 0. A matching name sorts
			// before a non-matching one.
			if (arg0 instanceof BeanSearchCompanyListItem
					&& arg1 instanceof BeanSearchCompanyListItem) {
				BeanSearchCompanyListItem c1 = (BeanSearchCompanyListItem) arg0;
				BeanSearchCompanyListItem c2 = (BeanSearchCompanyListItem) arg1;

				String q1 = c1.getName();
				String q2 = c2.getName();
				if (!q1.contains(Matching) && !q2.contains(Matching)) {
					flag = q1.compareTo(q2);
				} else {
					if(!q2.contains(Matching)){
						flag= -1;
					}else if(!q1.contains(Matching)){
						flag= 1;
					}else{
						// Parentheses are removed everywhere before lengths are measured, so
						// "ab(x)" counts as "abx". Example with Matching "ab": "ab(x)" becomes
						// "abx" and is compared with "xab"; both have length 3, and query index 0
						// beats index 1, giving -1.
						String h1 = "(";
						String h2 = ")";
						//去掉括号后再比较长度
						if (q1.contains(h1))
							q1 = q1.replace(h1, "");
						if (q1.contains(h2))
							q1 = q1.replace(h2, "");
						if (q2.contains(h1))
							q2 = q2.replace(h1, "");
						if (q2.contains(h2))
							q2 = q2.replace(h2, "");
						if (q1.length() < q2.length()) {
							flag = -1;
						} else if (q1.length() > q2.length()) {
							flag = 1;
						} else {
							int index1 = q1.indexOf(Matching);
							int index2 = q2.indexOf(Matching);

							if (index1 < index2) {
								flag = -1;
							} else if (index1 > index2) {
								flag = 1;
							} else {
								flag = 0;
							}
						}
					}
				}
			}
		} else if (which == 12) {
			// Mode 12 ranks names by where the first character of the query appears.
			if (arg0 instanceof BeanSearchCompanyListItem
					&& arg1 instanceof BeanSearchCompanyListItem) {
                BeanSearchCompanyListItem c1 = (BeanSearchCompanyListItem) arg0;
                BeanSearchCompanyListItem c2 = (BeanSearchCompanyListItem) arg1;

                String q1 = c1.getName();
                String q2 = c2.getName();

                if (q1.equals(q2)) {// 字符串一样，不用比较。
                    flag = 0;
                } else if (TextUtils.isEmpty(q1) && TextUtils.isEmpty(q2)) {// q1与q2为空
                    flag = 0;
                } else if (TextUtils.isEmpty(q1)) {// q1为空
                    flag = -1;
                } else if (TextUtils.isEmpty(q2)) {// q2为空
                    flag = 1;
                } else {
                    if (q1.contains(Matching) && q2.contains(Matching)) {// q1,q2都包含匹配字符序列
                       // A name exactly equal to the query wins outright; otherwise the name where
                       // the first query character appears earlier sorts first.
                       if(q1.equals(Matching)){
                           flag=-1;
                       }else if(q2.equals(Matching)){
                           flag=1;
                       }else if(TextUtils.isEmpty(Matching)){// 没有匹配字符，不用比较。
                           flag=0;
                       }else{
                       String m = Matching.substring(0, 1);
                       if (q1.indexOf(m) < q2.indexOf(m)) {
                               flag = -1;
                           } else if (q1.indexOf(m) > q2.indexOf(m)) {
                               flag = 1;
                           } else if (q1.indexOf(m) == q2.indexOf(m)) {
                               flag = 0;
                       }
                       }
                    } else {
                        // Matching is non-empty in this branch. Every string contains the empty
                        // string, so an empty Matching would have taken the both-contain branch,
                        // and substring(0, 1) cannot fail here.
                        String m = Matching.substring(0, 1);
                        // Neither name holds the whole query, so the first query character
                        // decides: earlier position first, then names that hold it, then String
                        // order.
                        if(q1.contains(m)&&q2.contains(m)){
						if (q1.indexOf(m) < q2.indexOf(m)) {
                            flag = -1;
                        } else if (q1.indexOf(m) > q2.indexOf(m)) {
                            flag = 1;
                        } else if (q1.indexOf(m) == q2.indexOf(m)) {
                            flag = 0;
                        }
                    }else{
						if(q1.contains(m)){
                            flag=-1;
						}else if(q2.contains(m)){
                            flag=1;
						}else{// 直接比较字符串
                              flag = q1.compareTo(q2);
						}
					}
                    }
                }
            }
		/*
		 * 距离 distance
		 */
		} else if (which == 1) {
			BeanCompanyDetailInfo c1 = (BeanCompanyDetailInfo) arg0;
			BeanCompanyDetailInfo c2 = (BeanCompanyDetailInfo) arg1;
			// The item with the smaller distance from the constructor's point sorts first. If
			// either distance is NaN, no branch matches and flag stays 0.
			double q1 = DistanceUtil.getDistance(lon, lat, c1.getgLng(),
					c1.getgLat());
			double q2 = DistanceUtil.getDistance(lon, lat, c2.getgLng(),
					c2.getgLat());

			if (q1 < q2) {
				flag = -1;
			} else if (q1 == q2) {
				flag = 0;
			} else if (q1 > q2) {
				flag = 1;
			}
		/* 等级 Level */
		} else if (which == 2) {
			BeanCompanyDetailInfo c1 = (BeanCompanyDetailInfo) arg0;
			BeanCompanyDetailInfo c2 = (BeanCompanyDetailInfo) arg1;
			float q1 = c1.getGrade();
			float q2 = c2.getGrade();

			// A higher grade sorts first, which gives a descending order.
			if (q1 > q2) {
				flag = -1;
			} else if (q1 == q2) {
				flag = 0;
			} else if (q1 < q2) {
				flag = 1;
			}
//BeanSearchCompanyListItem等级排序
		} else if (which == 21) {
			BeanSearchCompanyListItem BeanSearch1 = (BeanSearchCompanyListItem) arg0;
			BeanSearchCompanyListItem BeanSearch22 = (BeanSearchCompanyListItem) arg1;
			// Grades arrive as text. Example: "4.5" against "3" gives -1. A parse failure,
			// including a null grade, is caught and leaves flag at 0. The final else is reached
			// only when a value is NaN.
			try {
			float c1_Grade = Float.parseFloat(BeanSearch1.getGrade());
			float c2_Grade = Float.parseFloat(BeanSearch22.getGrade());
			if (c1_Grade > c2_Grade) {
				flag = -1;
			} else if (c1_Grade == c2_Grade) {
				flag = 0;
			} else if (c1_Grade < c2_Grade) {
				flag = 1;
			} else {
				flag = -1;
			}
		} catch (Exception e) {
			// 等级无法解析时视为相等
		}

		} else if (which == 12) {// 按匹配度排序
			BeanCompanyDetailInfo c1 = (BeanCompanyDetailInfo) arg0;
			BeanCompanyDetailInfo c2 = (BeanCompanyDetailInfo) arg1;

			String q1 = c1.getName();
			String q2 = c2.getName();

			if (q1.equals(q2)) {// 字符串一样，不用比较。
				flag = 0;
			} else if (TextUtils.isEmpty(q1) && TextUtils.isEmpty(q2)) {// q1与q2为空
				flag = 0;
			} else if (TextUtils.isEmpty(q1)) {// q1为空
				flag = -1;
			} else if (TextUtils.isEmpty(q2)) {// q2为空
				flag = 1;
			} else {
				if (q2.contains(Matching) && q1.contains(Matching)) {// q1,q2都包含匹配字符序列
					flag = 0;
				} else {
					if (q1.contains(Matching)) {// q1包含了匹配字符序列
						flag = -1;
					} else if (q2.contains(Matching)) {// q2包含了匹配字符序列
						flag = 1;
					} else {// 直接比较字符串
					    flag = q1.compareTo(q2);
					}
				}
			}
		}
		return flag;
	}

}
