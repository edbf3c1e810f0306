/*
 * Decodes EMV card data into a flat map of owner, expiry, card number, KSN and data entries.
 * getNextTLV takes one BER-TLV object at a time off a ByteArrayInputStream. It uses readTagIdBytes
 * and readTagLength and skips 0x00/0xFF padding on both sides, so repeated calls walk a whole
 * record. parseAppRecord runs that loop over raw record bytes, while parseCardDataResult fills the
 * same keys from a map already keyed by hex tag strings. Both return null when no known tag
 * appears.
 */
package sasc.emv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;

import sasc.iso7816.BERTLV;
import sasc.iso7816.SmartCardException;
import sasc.iso7816.Tag;
import sasc.util.Util;

public class EMVUtil
{
	public static final String TAG = "emv";
	
	
	
	/**
	 * Reads one TLV and leaves the stream at the next tag or at its end. It throws
	 * SmartCardException when fewer than two bytes remain, before or after the leading padding.
	 * ByteArrayInputStream ignores the mark read limit, so mark(0) still allows reset.
	 */
	public static BERTLV getNextTLV(ByteArrayInputStream is) {
        if (is.available()<2) throw new SmartCardException("Error parsing data. Available bytes < 2 . Length="+is.available());

		// skip padding bytes (0xFF / 0x00) before the tag
		is.mark(0);
        int i = is.read();
        byte b = (byte) i;
        // Casting -1 to byte gives 0xFF, so the i != -1 test keeps end of stream from being taken
        // for padding.
        while (i != -1   && (b == (byte)0xFF || b == (byte)0x00)) {
            is.mark(0);
            i = is.read();
            b = (byte) i;
        }
        // Reset puts back the first non-padding byte so that it is read as the tag's first byte.
        is.reset();
        
        if (is.available()<2) throw new SmartCardException("Error parsing data. Available bytes < 2 . Length="+is.available());
		
		byte[] tlvIdbytes = readTagIdBytes(is);
        
		// The length is parsed only to count its octets; the stream is then rewound so those raw
		// octets can be copied for the BERTLV.
		is.mark(0);
		int lengthbefore = is.available();
		int length = readTagLength(is);
		int lengthafter = is.available();
		is.reset();
		byte[] rawLengthOctets = new byte[lengthbefore - lengthafter];		
		
		is.read(rawLengthOctets, 0, rawLengthOctets.length);
		
		int rawLength = Util.byteArrayToInt(rawLengthOctets);
		
		Tag tag = EMVTags.getNotNull(tlvIdbytes);
		
		byte[] valueBytes = null;
		// A raw length of 128 marks the indefinite form, which readTagLength returns unchanged as
		// 0x80.
		if (rawLength == 128) {
			// indefinite length: the value ends with two zero octets
			is.mark(0);
			// prevOctet starts non-zero so that one leading zero is not taken for the terminator.
			// len counts every octet read, both zeros included: for 0A 0B 00 00 it reaches 4, and
			// the value becomes 0A 0B.
			int prevOctet = 1;
			int len = 0;
			while (true) {
				len++;
				int curOctet = is.read();
				if (curOctet < 0) {
					throw new SmartCardException("Error parsing data. TLV length byte indicated indefinite length, but EOS was reached before 0x0000 was found"
							+ is.available());
				}
				if (prevOctet == 0 && curOctet == 0) {
					len -= 2;
					valueBytes = new byte[len];
					// Rewinding and rereading len octets leaves the two zero octets in the stream,
					// and the trailing padding skip below consumes them.
					is.reset();
					is.read(valueBytes, 0, len);
					length = len;
					break;
				}
				prevOctet = curOctet;
			}
		} else {
			// This rejects a length of -1, which readTagLength returns at end of stream, and any
			// length longer than the bytes left.
			if (length < 0 || length > is.available()) {
				throw new SmartCardException("Error parsing data. TLV length " + length + " exceeds available bytes. Available=" + is.available());
			}
			valueBytes = new byte[length];
			is.read(valueBytes, 0, length);
		}
		
		
		// skip padding bytes (0xFF / 0x00) after the value
        is.mark(0);
        i = is.read();
        b = (byte) i;
        while (i != -1  && (b == (byte)0xFF || b == (byte)0x00)) {
            is.mark(0);
            i = is.read();
            b = (byte) i;
        }
        is.reset();


        BERTLV rv = new BERTLV(tag, length, rawLengthOctets, valueBytes);
        
        
		return rv;
	}
	
	
	/**
	 * If the low five bits of the first byte are all set, more bytes follow while Util.isBitSet(b,
	 * 8) holds for the last one read, or until end of stream. Example: 9F 26 gives 9F & 1F = 1F,
	 * then 26 ends the tag, giving {9F, 26}.
	 */
	public static byte[] readTagIdBytes(ByteArrayInputStream is) {
		final byte MASK = (byte)0x1f;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte b = (byte) is.read();
		baos.write(b);
		if ((b&MASK)==MASK) {
			do {
				int i=is.read();
				if (i<0) break;
				b = (byte)i;
				baos.write(b);
			} while(Util.isBitSet(b, 8));
		}
		
		
		return baos.toByteArray();
	}
	
	
	
	/**
	 * A short-form byte is returned as is (0x05 gives 5), and 0x80 is returned unchanged.
	 * Otherwise the low seven bits give the count of big-endian octets that follow, so 82 01 2C
	 * gives 0x012C = 300. At end of stream it returns -1.
	 */
	public static int readTagLength(ByteArrayInputStream is) {
		int tmpLength = is.read();
		
		
		if (tmpLength<=0x7F) {
			// short form: the byte itself is the length
		
		} else if (tmpLength==0x80){
			// indefinite form: returned as is
		
		} else {
			int lengthList = tmpLength & 0x7F;
			tmpLength = 0;
			while (lengthList>0) {
				int lenghtByte = is.read();
				tmpLength = tmpLength << 8 | lenghtByte;
				lengthList--;
			}
			
		}
		return tmpLength;		
		
	}		
	
	
	
	/**
	 * Keys are hex tag strings compared without regard to case, and they map to the same output
	 * names parseAppRecord uses. It returns null for a null map or when no known key appears.
	 */
	public static HashMap<String, String> parseCardDataResult(Map<String, String> payedata){
		HashMap<String, String> result = null;
		
		
		if (payedata!=null) {
			
	    	Set<Entry<String, String>> set = payedata.entrySet();
	        
	    	Iterator<Entry<String, String>> entry = set.iterator();
	        String key;
	        
	        while(entry.hasNext()){
				Map.Entry e = (Map.Entry)entry.next();
				key = (String)e.getKey();
				
				if (key==null) continue;
				
				
				if (key.equalsIgnoreCase("5f20")) {
					// The name arrives hex-encoded and is turned into bytes before
					// Util.getSafePrintChars; no Owner entry is made when that yields null.
					String name = Util.getSafePrintChars(Util.fromHexString(((String)e.getValue()).trim()));
					if (name != null) {
						if (result==null)
							result = new HashMap<String, String>();
						result.put("Owner", name);
					}
				} else if (key.equalsIgnoreCase("5f24")) {
					if (result==null)
						result = new HashMap<String, String>();
					String ExpiryDate = (String)e.getValue();
					
		              String month = "00";
		              String year = "00";
		              ExpiryDate = ExpiryDate.trim();
		           // Only a trimmed value longer than four characters is split, year first:
		           // "251231" gives Year 25, Month 12 and EXD "2512". Shorter input leaves both as
		           // "00".
		           if (ExpiryDate.length() > 4)
		           {
		        	   month = ExpiryDate.substring(2, 4);
		        	   year = ExpiryDate.substring(0, 2);
		           }
		            
		            result.put("Month", month);
		            result.put("Year", year);
		            result.put("EXD", year+month);
				} else if (key.equalsIgnoreCase("c4")) {
					if (result==null)
						result = new HashMap<String, String>();
					
					String cardMask = com.renmelio.util.Util.getCardMask(((String)e.getValue()).trim(), true);
					
					result.put("CardNumber", cardMask);
				} else if (key.equalsIgnoreCase("c0") || key.equalsIgnoreCase("c3")) {
					if (result==null)
						result = new HashMap<String, String>();
					
					// c0 and c3 both write KSN, so whichever the map's iteration reaches last
					// wins.
					result.put("KSN", ((String)e.getValue()).trim());
				} else if (key.equalsIgnoreCase("c5")) {
					if (result==null)
						result = new HashMap<String, String>();
					
					result.put("Data", ((String)e.getValue()).trim());
				}					
				
	        }
		}
		
		
		return result;
		
	}
	
	
	/**
	 * A malformed TLV makes getNextTLV throw SmartCardException out of this method. Tags that
	 * share an output key overwrite earlier values.
	 */
	public static HashMap<String, String> parseAppRecord(byte[] appData){
	  
		ByteArrayInputStream bis;
		bis = new ByteArrayInputStream(appData);
		BERTLV tlv;
		HashMap<String, String> result = null;
		while(bis.available() >= 2) {
			tlv = getNextTLV(bis);
			
			
			if (tlv.getTag().equals(EMVTags.CARDHOLDER_NAME)){
				if (result==null)
					result = new HashMap<String, String>();
		        String Name = Util.getSafePrintChars(tlv.getValueBytes());
		        if (Name != null) {
		          try
		          {
		            Name = Name.trim();
		            // "SURNAME/NAME" is turned into "NAME SURNAME"
		            int slashIndex = Name.indexOf('/');
		            String nameResult;
		            if (slashIndex > -1)
		            {
		              String name = Name.substring(slashIndex + 1, Name.length());
		              String surname = Name.substring(0, slashIndex);
		              nameResult = name + " " + surname;
		            } else {
		              nameResult = Name;
		            }
		            if (nameResult.length() > 1) {
		              result.put("Owner", nameResult);
		            } else {
		              result.put("Owner", Name);
		            }
		          }catch(Exception ex){
		            // the owner is left unset
		          }
		        }
				
			} else if (tlv.getTag().equals(EMVTags.APP_EXPIRATION_DATE)){
				if (result==null)
					result = new HashMap<String, String>();
				
				String ExpiryDate = StringUtils.hexInputStreamToString(tlv.getValueStream());
				
	              String month = "00";
	              String year = "00";
	           // The split works as in parseCardDataResult, so a string of four characters or
	           // fewer yields 00/00.
	           if (ExpiryDate.length() > 4)
	           {
	        	   month = ExpiryDate.substring(2, 4);
	        	   year = ExpiryDate.substring(0, 2);
	           }
	            
	            result.put("Month", month);
	            result.put("Year", year);
	            result.put("EXD", year+month);
			}
			
			else if (tlv.getTag().equals(EMVTags.CUSTOM_PAN)){
				 String value = StringUtils.hexInputStreamToString(tlv.getValueStream());
				 
				 if (result==null)
						result = new HashMap<String, String>();
				 
				 result.put("CardNumber", com.renmelio.util.Util.getCardMask(value, true) );
			}
			
			
			else if (tlv.getTag().equals(EMVTags.CUSTOM_KSN_ONLINE_)){
				 String value = StringUtils.hexInputStreamToString(tlv.getValueStream());
				 
				 if (result==null)
						result = new HashMap<String, String>();
				 
				 result.put("KSN", value);
			}
			else if (tlv.getTag().equals(EMVTags.CUSTOM_KSN_BATCH_DATA)){
				 String value = StringUtils.hexInputStreamToString(tlv.getValueStream());
				 
				 if (result==null)
						result = new HashMap<String, String>();
				 
				 result.put("KSN", value);
			}
			
		}
		
		
		return result;
	}	
	
}
