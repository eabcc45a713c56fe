/*
 * An empty class with only a no-argument constructor, holding no state.
 */
package galsalia.tv.cdtv2.tools;

/** ServerAPI 只创建它 (new Crypto()), 不调用任何方法. */
public class Crypto {

	public Crypto() {
	}
}
