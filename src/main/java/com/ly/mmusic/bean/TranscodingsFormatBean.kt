/*
 * Holds a transcoding's protocol and MIME type; it must be Serializable because
 * TranscodingsInfoBean nests it.
 */
package com.ly.mmusic.bean

import java.io.Serializable

data class TranscodingsFormatBean(
        var protocol: String,
        var mime_type: String
) : Serializable
