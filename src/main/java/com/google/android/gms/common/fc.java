/*
 * Holds a byte array through ByteArrayHolder and supplies computed bytes from ByteCodec.decode.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class fc extends ByteArrayHolder {
	
	@Override
	protected byte[] computeBytes() {
		
		return ByteCodec.decode("");
		
	}
	
	fc(byte[] bytes) {
		
		super(bytes);
		
	}
}
