// Stand-in for Google Play services' Api (not served by the registries here): only a token that
// is passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
