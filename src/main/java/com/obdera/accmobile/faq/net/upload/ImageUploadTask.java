package com.obdera.accmobile.faq.net.upload;

public class ImageUploadTask {
}
