/*
 * Holds the state of one generated pay code as a serializable bean. CodeOnPaySql turns it into
 * JSON with Gson and back, so every field round-trips through that JSON, including those without
 * setters.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.models;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * 二维码的存储对象
 */
public class PayCode implements Serializable {
  /**
   * cardIndex and devBindId start at 0 and "0". devBindId has no setter, so it changes only
   * through deserialization.
   */
  private int cardIndex = 0;
  private String devBindId = "0";
  private String shareKey;
  private String decryptPayNum;
  private String payNumber;
  /**
   * The BigInteger, Long and Boolean fields stay null when they are never set or are absent from
   * the stored JSON, so unboxing them needs a null check.
   */
  private BigInteger dhPublicKey;
  private Long refreshRate;
  private Long offlineExp;
  private String rsaPublicKey;
  private Boolean bPointStatus;
  private Boolean bRedPacketStatus;
  private Long keyExp;
  private Long serverDate;

  public int getCardIndex() {
    return cardIndex;
  }

  public String getDecryptPayNum() {
    return decryptPayNum;
  }

  public String getDevBindId() {
    return devBindId;
  }

  public BigInteger getDhPublicKey() {
    return dhPublicKey;
  }

  /**
   * keyExp, offlineExp and refreshRate are plain Long values, and nothing here checks their ranges
   * or units.
   */
  public Long getKeyExp() {
    return keyExp;
  }

  public Long getOfflineExp() {
    return offlineExp;
  }


  public String getPayNumber() {
    return payNumber;
  }

  public Long getRefreshRate() {
    return refreshRate;
  }

  public String getRsaPublicKey() {
    return rsaPublicKey;
  }

  public Long getServerDate() {
    return serverDate;
  }

  public String getShareKey() {
    return shareKey;
  }

  public Boolean getbPointStatus() {
    return bPointStatus;
  }

  public Boolean getbRedPacketStatus() {
    return bRedPacketStatus;
  }

  public void setCardIndex(int cardIndex) {
    this.cardIndex = cardIndex;
  }

  public void setDecryptPayNum(String decryptPayNum) {
    this.decryptPayNum = decryptPayNum;
  }

  public void setDhPublicKey(BigInteger dhPublicKey) {
    this.dhPublicKey = dhPublicKey;
  }

  public void setKeyExp(Long keyExp) {
    this.keyExp = keyExp;
  }

  public void setOfflineExp(Long offlineExp) {
    this.offlineExp = offlineExp;
  }

  public void setPayNumber(String payNumber) {
    this.payNumber = payNumber;
  }

  public void setRefreshRate(Long refreshRate) {
    this.refreshRate = refreshRate;
  }

  public void setRsaPublicKey(String rsaPublicKey) {
    this.rsaPublicKey = rsaPublicKey;
  }

  public void setServerDate(Long serverDate) {
    this.serverDate = serverDate;
  }

  public void setShareKey(String shareKey) {
    this.shareKey = shareKey;
  }

  public void setbPointStatus(Boolean bPointStatus) {
    this.bPointStatus = bPointStatus;
  }

  public void setbRedPacketStatus(Boolean bRedPacketStatus) {
    this.bRedPacketStatus = bRedPacketStatus;
  }

  /**
   * Lists every field except serverDate, and prints shareKey, rsaPublicKey and the key values as
   * they are.
   */
  @Override
  public String toString() {
    return "PayCode{" +
        "cardIndex=" + cardIndex +
        ", devBindId='" + devBindId + '\'' +
        ", shareKey='" + shareKey + '\'' +
        ", decryptPayNum='" + decryptPayNum + '\'' +
        ", refreshRate=" + refreshRate +
        ", offlineExp=" + offlineExp +
        ", rsaPublicKey='" + rsaPublicKey + '\'' +
        ", bPointStatus=" + bPointStatus +
        ", bRedPacketStatus=" + bRedPacketStatus +
        ", payNumber='" + payNumber + '\'' +
        ", keyExp=" + keyExp +
        ", dhPublicKey=" + dhPublicKey +
        '}';
  }
}
