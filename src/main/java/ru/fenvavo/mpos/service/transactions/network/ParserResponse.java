/*
 * Holds the server's reply to a Parser request: card details plus the acceptance rules for that
 * card. Simple XML fills it from a Parser root, ignores unknown elements and treats every element
 * as optional. The boolean getters collapse a missing value to false, so callers never see null.
 * The String getters return null when their element was absent.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.data.SystemCVMRequirement;

@Root(name = "Parser", strict = false)
public class ParserResponse extends BaseSessionResponse {

  @Element(name = "PAN", required = false)
  private String pan;

  @Element(name = "ExpDate", required = false)
  private String expDate;

  @Element(name = "CardHolderName", required = false)
  private String cardHolderName;

  @Element(name = "TypeCard", required = false)
  private String cardType;

  @Element(name = "EXPD", required = false)
  private Boolean acceptExpiredMagneticCards;

  @Element(name = "MandatoryPIN", required = false)
  private Boolean pinRequired;

  @Element(name = "MandatoryCHIP", required = false)
  private Boolean acceptOnlyChipCards;

  /**
   * When the CVM element is missing, the field keeps this initial NO value instead of becoming
   * null.
   */
  @Element(name = "CVM", required = false)
  private SystemCVMRequirement systemCVMRequirement = SystemCVMRequirement.NO;

  @Element(name = "EMV", required = false)
  private String acceptChipCards;

  @Element(name = "TACDefault", required = false)
  private String tacDefault;

  @Element(name = "TACDenial", required = false)
  private String tacDenial;

  @Element(name = "TACOnline", required = false)
  private String tacOnline;

  public String getPan() {
    return pan;
  }

  public String getExpDate() {
    return expDate;
  }

  public String getCardHolderName() {
    return cardHolderName;
  }

  public String getCardType() {
    return cardType;
  }

  /**
   * Yields false when EXPD was missing from the response.
   */
  public boolean getAcceptExpiredMagneticCards() {
    return Boolean.TRUE.equals(acceptExpiredMagneticCards);
  }

  /**
   * True only when the EMV text is exactly false in lower case; null, empty, FALSE or any other
   * value gives false, so a missing EMV element reads as not magnetic-only.
   */
  public boolean getAcceptOnlyMagneticCards() {
    return "false".equals(acceptChipCards);
  }

  /**
   * Yields false when MandatoryPIN was absent.
   */
  public boolean getPinRequired() {
    return Boolean.TRUE.equals(pinRequired);
  }

  /**
   * Yields false when MandatoryCHIP was absent.
   */
  public boolean getAcceptOnlyChipCards() {
    return Boolean.TRUE.equals(acceptOnlyChipCards);
  }

  public SystemCVMRequirement getSystemCVMRequirement() {
    return systemCVMRequirement;
  }

  public String getTacDefault() {
    return tacDefault;
  }

  public String getTacDenial() {
    return tacDenial;
  }

  public String getTacOnline() {
    return tacOnline;
  }
}
