/*
 * Holds one set of contactless kernel settings as Boolean flags and strings, created only through
 * the nested Builder because the constructor is private. A caller makes a Builder, whose fields
 * start at fixed defaults, calls any of its chainable setters to overwrite them, and then calls
 * build(). build() hands the builder to the constructor, which copies every field across one for
 * one. After that the object exposes its values only through getters, and nothing in the class
 * assigns its fields again. The flags are Boolean wrapper objects, so most of them can be null,
 * meaning left unset.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

/**
 * Fields here carry no initial values of their own; every starting value comes from the Builder,
 * so changing a default means editing the Builder field, not these.
 */
public class KernelConfiguration extends ContactlessBaseDto {
	/**
	 * Stored exactly as the Builder held it, with no format check, and null unless
	 * priorityIndicator was called.
	 */
	private String priorityIndicator;

	/**
	 * These five status and zero-amount flags start null in the Builder, so code that unboxes them
	 * to boolean must handle null first or a NullPointerException follows.
	 */
	private Boolean performStatusCheck ;
	private Boolean allowStatusCheck ;
	private Boolean performZeroAmountCheck ;
	private Boolean allowZeroAmount ;
	private Boolean onlineCryptogramOnZeroAmount ;

	/**
	 * Unlike most flags, these three limit checks default to true in the Builder, so a
	 * configuration built with no setter calls still has them switched on.
	 */
	private Boolean performFloorLimitCheck;
	private Boolean performTransactionLimitCheck;
	private Boolean performCvmRequiredLimitCheck;
	/**
	 * emvSupported defaults to true, while msdSupported is the only Boolean field that defaults to
	 * false.
	 */
	private Boolean emvSupported;
	private Boolean msdSupported;

	/**
	 * Both default to null, so null, true and false are three distinct states a reader may see.
	 */
	private Boolean allowPartialMatch;
	private Boolean onDeviceCvmSupported;

	/**
	 * These four flags default to null, and the constructor copies them as is, so an unset flag
	 * stays distinguishable from false.
	 */
	private Boolean visaTTQPresent;
	private Boolean visaPreProcessingRequired;
	private Boolean amexProcessingRrequired;
	private Boolean masterCardProcessingRequired;

	/**
	 * All three default to null in the Builder.
	 */
	private Boolean rebootAfterGPO;
	private Boolean noCardholderConfirmation;
	private Boolean allowLOA;

	/**
	 * Capability strings are plain String values with no length or character check anywhere in the
	 * class, so a malformed value set in the Builder surfaces only where it is later read.
	 */
	private String terminalCapabilities;
	private String terminalCapabilitiesNoCvm;
	private String masterCardMagStripeCvmCapability;
	private String masterCardMagStripeNoCvmCapability;

	private String additionalTerminalCapabilities;

	/**
	 * Each list is kept as one string and is not split or parsed here.
	 */
	private String emvApplicationVersionList;
	private String msdApplicationVersionList;

	/**
	 * The four qualifier variants are independent fields with no fallback between them, so an
	 * unset cash, refund or cashback qualifier reads as null, not as the base qualifier.
	 */
	private String terminalTransactionQualifier;
	private String terminalTransactionQualifierCash;
	private String terminalTransactionQualifierRefund;
	private String terminalTransactionQualifierCashback;

	/**
	 * The three action codes default to null and are set separately; setting one does not fill the
	 * others.
	 */
	private String terminalActionCodeOnline;
	private String terminalActionCodeDefault;
	private String terminalActionCodeDenial;

	private String additionalTags;

	/**
	 * Only these three strings have non-null defaults in the Builder, so they hold the Builder's
	 * preset values unless a setter replaced them.
	 */
	private String defaultTDOL;
	private String defaultDDOL;
	private String defaultUDOL;

	/**
	 * All three default to null.
	 */
	private String expressPayTerminalCapabilities;
	private String expressPayRandomNumberScope;
	private String expressPayTerminalTransactionCapabilities;

	/***	START OF GETTER SECTION **/

	public String getPriorityIndicator() {
		// Returns the stored reference directly; for every getter the value is whatever the
		// Builder held when build() ran.
		return priorityIndicator;
	}

	public Boolean getPerformStatusCheck() {
		return performStatusCheck;
	}

	public Boolean getAllowStatusCheck() {
		return allowStatusCheck;
	}

	public Boolean getPerformZeroAmountCheck() {
		return performZeroAmountCheck;
	}

	public Boolean getAllowZeroAmount() {
		return allowZeroAmount;
	}

	public Boolean getOnlineCryptogramOnZeroAmount() {
		return onlineCryptogramOnZeroAmount;
	}

	public Boolean getPerformFloorLimitCheck() {
		// Returns true for a configuration built without calling performFloorLimitCheck, because
		// of the Builder default.
		return performFloorLimitCheck;
	}

	public Boolean getPerformTransactionLimitCheck() {
		return performTransactionLimitCheck;
	}

	public Boolean getPerformCvmRequiredLimitCheck() {
		return performCvmRequiredLimitCheck;
	}

	public Boolean getEmvSupported() {
		// Example: new Builder().build() gives getEmvSupported() true and getMsdSupported() false.
		return emvSupported;
	}

	public Boolean getMsdSupported() {
		return msdSupported;
	}

	public Boolean getAllowPartialMatch() {
		return allowPartialMatch;
	}

	public Boolean getOnDeviceCvmSupported() {
		return onDeviceCvmSupported;
	}

	public Boolean getVisaTTQPresent() {
		return visaTTQPresent;
	}

	public Boolean getVisaPreProcessingRequired() {
		return visaPreProcessingRequired;
	}

	public Boolean getAmexProcessingRrequired() {
		return amexProcessingRrequired;
	}

	public Boolean getMasterCardProcessingRequired() {
		return masterCardProcessingRequired;
	}

	public Boolean getRebootAfterGPO() {
		return rebootAfterGPO;
	}

	public Boolean getNoCardholderConfirmation() {
		return noCardholderConfirmation;
	}

	public Boolean getAllowLOA() {
		return allowLOA;
	}

	public String getTerminalCapabilities() {
		return terminalCapabilities;
	}

	public String getTerminalCapabilitiesNoCvm() {
		return terminalCapabilitiesNoCvm;
	}

	public String getMasterCardMagStripeCvmCapability() {
		return masterCardMagStripeCvmCapability;
	}

	public String getMasterCardMagStripeNoCvmCapability() {
		return masterCardMagStripeNoCvmCapability;
	}

	public String getAdditionalTerminalCapabilities() {
		return additionalTerminalCapabilities;
	}

	public String getEmvApplicationVersionList() {
		return emvApplicationVersionList;
	}

	public String getMsdApplicationVersionList() {
		return msdApplicationVersionList;
	}

	public String getTerminalTransactionQualifier() {
		// May be null even when the cash, refund or cashback variants are set, since each is
		// stored on its own.
		return terminalTransactionQualifier;
	}

	public String getTerminalTransactionQualifierCash() {
		return terminalTransactionQualifierCash;
	}

	public String getTerminalTransactionQualifierRefund() {
		return terminalTransactionQualifierRefund;
	}

	public String getTerminalTransactionQualifierCashback() {
		return terminalTransactionQualifierCashback;
	}

	public String getTerminalActionCodeOnline() {
		return terminalActionCodeOnline;
	}

	public String getTerminalActionCodeDefault() {
		return terminalActionCodeDefault;
	}

	public String getTerminalActionCodeDenial() {
		return terminalActionCodeDenial;
	}

	public String getAdditionalTags() {
		return additionalTags;
	}

	public String getDefaultTDOL() {
		// Returns the Builder's preset TDOL string unless defaultTDOL was called, and null if it
		// was called with null.
		return defaultTDOL;
	}

	public String getDefaultDDOL() {
		return defaultDDOL;
	}

	public String getDefaultUDOL() {
		return defaultUDOL;
	}

	public String getExpressPayTerminalCapabilities() {
		return expressPayTerminalCapabilities;
	}

	public String getExpressPayRandomNumberScope() {
		return expressPayRandomNumberScope;
	}

	public String getExpressPayTerminalTransactionCapabilities() {
		return expressPayTerminalTransactionCapabilities;
	}

	/** END OF GETTER SECTION **/

	/**
	 * Private Constructor which take only Builder as param;
	 * @param builder
     */
	private KernelConfiguration(Builder builder){
		// Copies each Builder field into the matching field; since String and Boolean values
		// cannot change, later Builder changes do not reach an object already built. Keep this
		// list in step with both field lists, because a field added to the Builder but not copied
		// here stays null in every built object.
		this.priorityIndicator = builder.priorityIndicator;
		this.performStatusCheck = builder.performStatusCheck;
		this.allowStatusCheck = builder.allowStatusCheck;
		this.performZeroAmountCheck = builder.performZeroAmountCheck;
		this.allowZeroAmount = builder.allowZeroAmount;
		this.onlineCryptogramOnZeroAmount = builder.onlineCryptogramOnZeroAmount;
		this.performFloorLimitCheck = builder.performFloorLimitCheck;
		this.performTransactionLimitCheck = builder.performTransactionLimitCheck;
		this.performCvmRequiredLimitCheck = builder.performCvmRequiredLimitCheck;
		this.emvSupported = builder.emvSupported;
		this.msdSupported = builder.msdSupported;
		this.allowPartialMatch = builder.allowPartialMatch;
		this.onDeviceCvmSupported = builder.onDeviceCvmSupported;
		this.visaTTQPresent = builder.visaTTQPresent;
		this.visaPreProcessingRequired = builder.visaPreProcessingRequired;
		this.amexProcessingRrequired = builder.amexProcessingRrequired;
		this.masterCardProcessingRequired = builder.masterCardProcessingRequired;
		this.rebootAfterGPO = builder.rebootAfterGPO;
		this.noCardholderConfirmation = builder.noCardholderConfirmation;
		this.allowLOA = builder.allowLOA;
		this.terminalCapabilities = builder.terminalCapabilities;
		this.terminalCapabilitiesNoCvm = builder.terminalCapabilitiesNoCvm;
		this.masterCardMagStripeCvmCapability = builder.masterCardMagStripeCvmCapability;
		this.masterCardMagStripeNoCvmCapability = builder.masterCardMagStripeNoCvmCapability;
		this.additionalTerminalCapabilities = builder.additionalTerminalCapabilities;
		this.emvApplicationVersionList = builder.emvApplicationVersionList;
		this.msdApplicationVersionList = builder.msdApplicationVersionList;
		this.terminalTransactionQualifier = builder.terminalTransactionQualifier;
		this.terminalTransactionQualifierCash = builder.terminalTransactionQualifierCash;
		this.terminalTransactionQualifierRefund = builder.terminalTransactionQualifierRefund;
		this.terminalTransactionQualifierCashback = builder.terminalTransactionQualifierCashback;
		this.terminalActionCodeOnline = builder.terminalActionCodeOnline;
		this.terminalActionCodeDefault = builder.terminalActionCodeDefault;
		this.terminalActionCodeDenial = builder.terminalActionCodeDenial;
		this.additionalTags = builder.additionalTags;
		this.defaultTDOL = builder.defaultTDOL;
		this.defaultDDOL = builder.defaultDDOL;
		this.defaultUDOL = builder.defaultUDOL;
		this.expressPayTerminalCapabilities = builder.expressPayTerminalCapabilities;
		this.expressPayRandomNumberScope = builder.expressPayRandomNumberScope;
		this.expressPayTerminalTransactionCapabilities = builder.expressPayTerminalTransactionCapabilities;
	}

	/**
	 * Builder class
	 */
	public static class Builder {
		/**
		 * Builder fields mirror the outer fields and hold the values build() will copy; the
		 * explicit null initialisers match what Java would assign anyway.
		 */
		private String priorityIndicator = null;
		private Boolean performStatusCheck = null;
		private Boolean allowStatusCheck = null;
		private Boolean performZeroAmountCheck = null;
		private Boolean allowZeroAmount = null;
		private Boolean onlineCryptogramOnZeroAmount = null;

		/**
		 * Defaults to true, so these checks are on unless a setter turns them off or passes null.
		 */
		private Boolean performFloorLimitCheck= true;
		private Boolean performTransactionLimitCheck= true;
		private Boolean performCvmRequiredLimitCheck= true;
		private Boolean emvSupported= true;
		/**
		 * Defaults to false, the only Boolean starting value that is neither true nor null.
		 */
		private Boolean msdSupported= false;

		private Boolean allowPartialMatch= null;
		private Boolean onDeviceCvmSupported= null;

		private Boolean visaTTQPresent= null;
		private Boolean visaPreProcessingRequired= null;
		private Boolean amexProcessingRrequired= null;
		/**
		 * Starts null like most flags and only changes through its setter.
		 */
		private Boolean masterCardProcessingRequired= null;

		private Boolean rebootAfterGPO= null;
		private Boolean noCardholderConfirmation= null;
		private Boolean allowLOA= null;

		/**
		 * Every capability string starts null; none has a preset value.
		 */
		private String terminalCapabilities= null;
		private String terminalCapabilitiesNoCvm= null;
		private String masterCardMagStripeCvmCapability= null;
		private String masterCardMagStripeNoCvmCapability= null;

		private String additionalTerminalCapabilities= null;

		private String emvApplicationVersionList= null;
		private String msdApplicationVersionList= null;

		/**
		 * The four qualifier strings start null and are set one by one.
		 */
		private String terminalTransactionQualifier= null;
		private String terminalTransactionQualifierCash= null;
		private String terminalTransactionQualifierRefund= null;
		private String terminalTransactionQualifierCashback= null;

		/**
		 * The three action codes start null.
		 */
		private String terminalActionCodeOnline= null;
		private String terminalActionCodeDefault= null;
		private String terminalActionCodeDenial= null;

		private String additionalTags= null;

		/**
		 * Preset DOL strings: together with the four true flags and the one false flag, they are
		 * the only non-null starting values in the Builder.
		 */
		private String defaultTDOL= "0802";
		private String defaultDDOL= "9F37049F47018F019F3201";
		private String defaultUDOL= "9F6A04";

		private String expressPayTerminalCapabilities= null;
		/**
		 * Starts null like the other two expressPay fields.
		 */
		private String expressPayRandomNumberScope= null;
		private String expressPayTerminalTransactionCapabilities= null;

		public Builder priorityIndicator(String priorityIndicator) {
			// Each setter stores its argument with no check, including null, and returns this so
			// calls chain, for example new
			// Builder().emvSupported(false).msdSupported(true).build().
			this.priorityIndicator = priorityIndicator;
			return this;
		}

		public Builder performStatusCheck(Boolean performStatusCheck) {
			this.performStatusCheck = performStatusCheck;
			return this;
		}

		public Builder allowStatusCheck(Boolean allowStatusCheck) {
			this.allowStatusCheck = allowStatusCheck;
			return this;
		}

		public Builder performZeroAmountCheck(Boolean performZeroAmountCheck) {
			this.performZeroAmountCheck = performZeroAmountCheck;
			return this;
		}

		public Builder allowZeroAmount(Boolean allowZeroAmount) {
			this.allowZeroAmount = allowZeroAmount;
			return this;
		}

		public Builder onlineCryptogramOnZeroAmount(Boolean onlineCryptogramOnZeroAmount) {
			this.onlineCryptogramOnZeroAmount = onlineCryptogramOnZeroAmount;
			return this;
		}

		public Builder performFloorLimitCheck(Boolean performFloorLimitCheck) {
			this.performFloorLimitCheck = performFloorLimitCheck;
			return this;
		}

		public Builder performTransactionLimitCheck(Boolean performTransactionLimitCheck) {
			this.performTransactionLimitCheck = performTransactionLimitCheck;
			return this;
		}

		public Builder performCvmRequiredLimitCheck(Boolean performCvmRequiredLimitCheck) {
			this.performCvmRequiredLimitCheck = performCvmRequiredLimitCheck;
			return this;
		}

		public Builder emvSupported(Boolean emvSupported) {
			// Passing null here replaces the true default with null, so getEmvSupported() then
			// returns null.
			this.emvSupported = emvSupported;
			return this;
		}

		public Builder msdSupported(Boolean msdSupported) {
			// Passing true gives a configuration where both emvSupported and msdSupported are
			// true, since nothing in the class makes them exclusive.
			this.msdSupported = msdSupported;
			return this;
		}

		public Builder allowPartialMatch(Boolean allowPartialMatch) {
			this.allowPartialMatch = allowPartialMatch;
			return this;
		}

		public Builder onDeviceCvmSupported(Boolean onDeviceCvmSupported) {
			this.onDeviceCvmSupported = onDeviceCvmSupported;
			return this;
		}

		public Builder visaTTQPresent(Boolean visaTTQPresent) {
			this.visaTTQPresent = visaTTQPresent;
			return this;
		}

		public Builder visaPreProcessingRequired(Boolean visaPreProcessingRequired) {
			this.visaPreProcessingRequired = visaPreProcessingRequired;
			return this;
		}

		public Builder amexProcessingRrequired(Boolean amexProcessingRrequired) {
			this.amexProcessingRrequired = amexProcessingRrequired;
			return this;
		}

		public Builder masterCardProcessingRequired(Boolean masterCardProcessingRequired) {
			this.masterCardProcessingRequired = masterCardProcessingRequired;
			return this;
		}

		public Builder rebootAfterGPO(Boolean rebootAfterGPO) {
			this.rebootAfterGPO = rebootAfterGPO;
			return this;
		}

		public Builder noCardholderConfirmation(Boolean noCardholderConfirmation) {
			this.noCardholderConfirmation = noCardholderConfirmation;
			return this;
		}

		public Builder allowLOA(Boolean allowLOA) {
			this.allowLOA = allowLOA;
			return this;
		}

		public Builder terminalCapabilities(String terminalCapabilities) {
			// Any string is accepted, including an empty one, and stored without trimming or case
			// change.
			this.terminalCapabilities = terminalCapabilities;
			return this;
		}

		public Builder terminalCapabilitiesNoCvm(String terminalCapabilitiesNoCvm) {
			this.terminalCapabilitiesNoCvm = terminalCapabilitiesNoCvm;
			return this;
		}

		public Builder masterCardMagStripeCvmCapability(String masterCardMagStripeCvmCapability) {
			this.masterCardMagStripeCvmCapability = masterCardMagStripeCvmCapability;
			return this;
		}

		public Builder masterCardMagStripeNoCvmCapability(String masterCardMagStripeNoCvmCapability) {
			this.masterCardMagStripeNoCvmCapability = masterCardMagStripeNoCvmCapability;
			return this;
		}

		public Builder additionalTerminalCapabilities(String additionalTerminalCapabilities) {
			this.additionalTerminalCapabilities = additionalTerminalCapabilities;
			return this;
		}

		public Builder emvApplicationVersionList(String emvApplicationVersionList) {
			this.emvApplicationVersionList = emvApplicationVersionList;
			return this;
		}

		public Builder msdApplicationVersionList(String msdApplicationVersionList) {
			// Stored separately from the EMV list; setting one does not affect the other.
			this.msdApplicationVersionList = msdApplicationVersionList;
			return this;
		}

		public Builder terminalTransactionQualifier(String terminalTransactionQualifier) {
			this.terminalTransactionQualifier = terminalTransactionQualifier;
			return this;
		}

		public Builder terminalTransactionQualifierCash(String terminalTransactionQualifierCash) {
			this.terminalTransactionQualifierCash = terminalTransactionQualifierCash;
			return this;
		}

		public Builder terminalTransactionQualifierRefund(String terminalTransactionQualifierRefund) {
			this.terminalTransactionQualifierRefund = terminalTransactionQualifierRefund;
			return this;
		}

		public Builder terminalTransactionQualifierCashback(String terminalTransactionQualifierCashback) {
			// Sets only the cashback qualifier and leaves the other three qualifier fields as they
			// were.
			this.terminalTransactionQualifierCashback = terminalTransactionQualifierCashback;
			return this;
		}

		public Builder terminalActionCodeOnline(String terminalActionCodeOnline) {
			this.terminalActionCodeOnline = terminalActionCodeOnline;
			return this;
		}

		public Builder terminalActionCodeDefault(String terminalActionCodeDefault) {
			this.terminalActionCodeDefault = terminalActionCodeDefault;
			return this;
		}

		public Builder terminalActionCodeDenial(String terminalActionCodeDenial) {
			this.terminalActionCodeDenial = terminalActionCodeDenial;
			return this;
		}

		public Builder additionalTags(String additionalTags) {
			this.additionalTags = additionalTags;
			return this;
		}

		public Builder defaultTDOL(String defaultTDOL) {
			// Replaces the preset TDOL, and repeated calls overwrite each other, so the last value
			// set before build() wins.
			this.defaultTDOL = defaultTDOL;
			return this;
		}

		public Builder defaultDDOL(String defaultDDOL) {
			this.defaultDDOL = defaultDDOL;
			return this;
		}

		public Builder defaultUDOL(String defaultUDOL) {
			// Passing null clears the preset, so the built object's getDefaultUDOL() returns null.
			this.defaultUDOL = defaultUDOL;
			return this;
		}

		public Builder expressPayTerminalCapabilities(String expressPayTerminalCapabilities) {
			this.expressPayTerminalCapabilities = expressPayTerminalCapabilities;
			return this;
		}

		public Builder expressPayRandomNumberScope(String expressPayRandomNumberScope) {
			this.expressPayRandomNumberScope = expressPayRandomNumberScope;
			return this;
		}

		public Builder expressPayTerminalTransactionCapabilities(String expressPayTerminalTransactionCapabilities) {
			// Like every setter here, it can be called at any point before build() and in any
			// order.
			this.expressPayTerminalTransactionCapabilities = expressPayTerminalTransactionCapabilities;
			return this;
		}

		public KernelConfiguration build() {
			// Each call makes a fresh object from the current Builder state, so one Builder can
			// produce several configurations: build(), then change defaultUDOL and build() again,
			// and the first object's UDOL is unchanged.
			return new KernelConfiguration(this);
		}
	}
}
