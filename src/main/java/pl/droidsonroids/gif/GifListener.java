/*
 * Callback interface with two methods, each receiving integer values: frame index and count, or
 * loop count.
 */
package pl.droidsonroids.gif;

public interface GifListener {

    void frameCount(int frameIndex, int frameCount);

    void gifEnd(int loopCount);

}
