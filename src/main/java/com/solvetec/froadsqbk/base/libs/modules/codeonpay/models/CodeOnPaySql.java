/*
 * Stores one PayCode as JSON text in a key-value table and reads it back, keying each row by the
 * prefix code_on_pay followed by the given key. Saving uses the PayCode from the two-argument
 * constructor.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.models;

import com.solvetec.froadsqbk.base.libs.persistance.SqlCliperDdHelper;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.google.gson.Gson;

public class CodeOnPaySql {
  private PayCode payCode;
  private String payCodeKey;

  public CodeOnPaySql(PayCode payCode, String payCodeKey) {
    this.payCode = payCode;
    this.payCodeKey = payCodeKey;
  }

  public CodeOnPaySql(String payCodeKey) {
    this.payCodeKey = payCodeKey;
  }

  //  新增或更新paycode数据在数据库
  public boolean savePayCodeToSql() {
    //首先转换为json
    String payCodeJson = new Gson().toJson(payCode);
    //再存入到数据库
    if (!StringUtil.isEmpty(payCodeJson)) {
      // The key is a plain concatenation, e.g. payCodeKey 7 gives code_on_pay7.
      return SqlCliperDdHelper.getInstance().insertOrUpdateDataMapValue("code_on_pay" + payCodeKey, payCodeJson);
    }
    return false;
  }
  // 取出payCode数据在数据库
  public PayCode getPayCodeToSql() {
    //首先查数据库
    String payCodeJson = SqlCliperDdHelper.getInstance().getDataMapValue("code_on_pay" + payCodeKey);

    // When nothing is stored, the field is returned unchanged, which is null after the
    // one-argument constructor.
    if (!StringUtil.isEmpty(payCodeJson)) {
      payCode = new Gson().fromJson(payCodeJson, PayCode.class);
    }

    return payCode;
  }

}
