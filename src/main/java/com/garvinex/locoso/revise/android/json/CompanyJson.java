/*
 * Builds a Company from JSON by reading only the trimmed keys "id", "address" and "name".
 * getCompany parses the text and passes the object to readJsonObject, which can also fill an
 * existing Company directly.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.Company;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyJson {

	public Company getCompany(String jraw) throws JSONException {
		JSONObject jobj = new JSONObject(jraw);
		Company company = new Company();
		readJsonObject(jobj, company);

		return company;
	}

	/**
	 * Writes into the caller's Company in place; fields whose keys are absent keep whatever the
	 * Company already held.
	 */
	public void readJsonObject(JSONObject jsonobj, Company company) throws JSONException {
		Iterator<?> it = jsonobj.keys();
		while (it.hasNext()) {
			String temp_key = (String) it.next();
			if (temp_key != null)
				temp_key = temp_key.trim();
			{
				if ("id".equals(temp_key))
					company.setId(jsonobj.getString(temp_key));
				else if ("address".equals(temp_key))
					company.setAddress(jsonobj.getString(temp_key));
				else if ("name".equals(temp_key))
					company.setName(jsonobj.getString(temp_key));
			}

		}
	}
}
