/*
 * Makes string ids from the current epoch milliseconds followed by a five-digit random suffix,
 * through a lazily created shared instance.
 */
package cn.dordefen.common;

public class IdGenerator {
	
	private static IdGenerator instance = null;
	
	public synchronized static IdGenerator getInstance() {
		if (instance == null) {
			instance = new IdGenerator();
		}
		return instance;
	}
	
	public String generateId() {
		long now = System.currentTimeMillis();
		// Rounding 10000 plus a value in [0,1) times 89999 keeps the suffix within 10000..99999,
		// so it always has five digits.
		double rand = 10000 + Math.random() * 89999;
		long longRand = Math.round(rand);
		return String.valueOf(now) + String.valueOf(longRand);
	}

}
