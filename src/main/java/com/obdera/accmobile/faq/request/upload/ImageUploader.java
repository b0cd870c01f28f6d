package com.obdera.accmobile.faq.request.upload;

public class ImageUploader {
}
