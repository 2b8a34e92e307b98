package app.event

/**
 * Posted once the remote home config has been fetched and stored.
 */
class RemoteConfigUpdatedEvent
