/*
 * Enumerates twelve command constants: a start signal, category sizes and counts, list readiness,
 * and transfer outcomes.
 */
package com.torteren.clone.files.sharing.app.models.enums

enum class DataSendReceiveCommands {
    StartReciever,
    TotalDataSize,
    ImagesSize,
    VideosSize,
    AudiosSize,
    NumberOfDocuments,
    NumberOfApplications,
    SendingFailed,
    SendingComplete,
    SendingCancelled,
    ReceivingCancelled,
    All_Lists_are_ready,
}
