// Stand-in for Google Play services' Api, written for this project: a named token for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
