package unnamed;

import com.dorvovan.oaf.apiv3.card.mifare.M1KeyTypeEnum;

/**
 * Key for one Mifare sector, given as bytes, text or both; setters store values without checks,
 * and setKeyBytes keeps the caller's array itself.
 */
public class MifareKeyInfo {

	public int sector;
	public M1KeyTypeEnum keyType;
	public byte[] keyBytes;
	public String keyText;
	
	/**
	 * @param sector the sector to set
	 */
	public void setSector(int sector) {
		this.sector = sector;
	}
	
	/**
	 * @param type the type to set
	 */
	public void setKeyType(M1KeyTypeEnum type) {
		this.keyType = type;
	}
	
	/**
	 * @param keyText the keyText to set
	 */
	public void setKeyText(String keyText) {
		this.keyText = keyText;
	}
	
	/**
	 * @param keyBytes the keyBytes to set
	 */
	public void setKeyBytes(byte[] keyBytes) {
		this.keyBytes = keyBytes;
	}
	
	
}
