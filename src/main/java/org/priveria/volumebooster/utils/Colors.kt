package org.priveria.volumebooster.utils

import android.graphics.Color
import java.util.Random

/**
 * nextInt(255) yields 0..254, so a channel never reaches 255. Draws summing under 200 retry
 * recursively; most draws pass, so depth stays small.
 */
fun getRandomLightColor(): Int {
    val random = Random()
    val red = random.nextInt(255)
    val green = random.nextInt(255)
    val blue = random.nextInt(255)
    // Check if the color is light (sum of RGB values is high)
    return if (red + green + blue >= 200) Color.rgb(red, green, blue) else getRandomLightColor()
}
