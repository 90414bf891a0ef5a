/*
 * Carries Amazon S3 connection settings: region name, access key, secret access key, session token
 * and bucket name, read from the JSON keys in @SerializedName. With no setters, Gson fills the
 * fields through JsonSerializer; StorageProperties.parse yields this type for the AMAZONS3 name,
 * StoragePropertiesCollection under the AmazonS3 key.
 */
package com.obsadex.common.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AmazonS3Properties extends StorageProperties {

    @Expose()
    @SerializedName("RegionName")
    private String regionName;

    @Expose()
    @SerializedName("AccessKey")
    private String accessKey;

    @Expose()
    @SerializedName("SecretAccessKey")
    private String secretAccessKey;

    @Expose()
    @SerializedName("SessionToken")
    private String sessionToken;

    @Expose()
    @SerializedName("BucketName")
    private String bucketName;

    public String getRegionName() {
        return this.regionName;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public String getSecretAccessKey() {
        return this.secretAccessKey;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getBucketName() {
        return this.bucketName;
    }
}
