package com.solviro.reader.net;

/**
 * The reply of the book search in RetrofitService and BaseApiService. Nothing reads its contents.
 */
public class TestBook {
}
