/*
 * Top-level functions that compile into one JVM class named PlatformApiHelpers, so Java callers
 * see them as static methods. Each one forwards a GNSS callback call, returns a platform Class
 * object, builds a platform builder, or casts an untyped object to a platform listener type.
 */
@file:JvmName("PlatformApiHelpers")

package androidx.core.util

import android.graphics.ImageDecoder
import android.location.GnssMeasurementsEvent
import android.os.OutcomeReceiver
import android.text.PrecomputedText
import android.text.TextPaint
import android.view.WindowInsets

// Static helpers that cast to, construct or call into platform API types.

fun onStatusChanged(callback: GnssMeasurementsEvent.Callback, status: Int) { callback.onStatusChanged(status) }

fun onGnssMeasurementsReceived(callback: GnssMeasurementsEvent.Callback, gnssMeasurementsEvent: GnssMeasurementsEvent) { callback.onGnssMeasurementsReceived(gnssMeasurementsEvent) }

fun gnssMeasurementsCallbackClass(): Class<*>?  { return GnssMeasurementsEvent.Callback::class.java; }

fun createPrecomputedTextParamsBuilder(textPaint: TextPaint): PrecomputedText.Params.Builder?  { return PrecomputedText.Params.Builder(textPaint); }

fun createWindowInsetsBuilder(): WindowInsets.Builder?  { return WindowInsets.Builder(); }

/**
 * The cast targets a nullable type, so a null argument comes back as null, while a non-null object
 * of any other type throws ClassCastException.
 */
fun toOnHeaderDecodedListener(obj: Any?): ImageDecoder.OnHeaderDecodedListener?  { return obj as ImageDecoder.OnHeaderDecodedListener?; }

fun toGnssMeasurementsCallback(obj: Any?): GnssMeasurementsEvent.Callback?  { return obj as GnssMeasurementsEvent.Callback?; }

/**
 * With star projections, only the raw OutcomeReceiver interface is checked at runtime, and its
 * type arguments are never checked.
 */
fun toOutcomeReceiver(obj: Any?): OutcomeReceiver<*, *>?  { return obj as OutcomeReceiver<*, *>?; }
