/*
 * Response wrapper that adds a CertificationInfoDataModel payload, held in data, to the fields
 * BaseModel already supplies.
 */
package com.miredex.lee.fudao.model.aut;

import com.miredex.lee.fudao.model.BaseModel;

public class CertificationInfoModel extends BaseModel {

    private CertificationInfoDataModel data;

    public CertificationInfoDataModel getData() {
        return data;
    }

    public void setData(CertificationInfoDataModel data) {
        this.data = data;
    }
}
