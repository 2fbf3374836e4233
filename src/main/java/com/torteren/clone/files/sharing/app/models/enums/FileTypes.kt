/*
 * Enumerates the five file categories: video, audio, image, document and application.
 */
package com.torteren.clone.files.sharing.app.models.enums

enum class FileTypes {
    VideoType, AudioType, ImageType, DocumentType, ApplicationType
}
