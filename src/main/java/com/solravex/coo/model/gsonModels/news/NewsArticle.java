package com.solravex.coo.model.gsonModels.news;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One news article. The lists carry no content; the full article is fetched by id and fills
 * ContentHtml.
 */
public class NewsArticle implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Id")
	private String id;

	@SerializedName("Title")
	private String title;

	@SerializedName("Description")
	private String description;

	@SerializedName("PostDate")
	private Date postDate;

	@SerializedName("ContentHtml")
	private String contentHtml;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public Date getPostDate() {
		return postDate;
	}

	public String getContentHtml() {
		return contentHtml;
	}
}
