package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

/**
 * A dummy mapper that returns null for both directions.<br/>
 *
 */
class NullResultAdapter implements Mapper {
	final MediaBackupManager owner;

	NullResultAdapter(MediaBackupManager owner) {
		this.owner = owner;
	}

	/**
	 * Returns null for every input, including null; callers get no mapped value in either
	 * direction.
	 */
	@Override
	public Object encode(Object src) {
		return null;
	}

	@Override
	public Object decode(Object object) {
		return null;
	}
}
